// Stand-in for Alipay's SDK (billing, not rebuilt): it answers unpaid (resultStatus 6001, cancelled) unless a
// test's own call has set paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
  /** Set only by tests. */
  public static boolean paid = false;

  public PayTask(Activity activity) {
  }

  /**
   * Ignores both arguments and returns at once, without Alipay's payment screen.
   */
  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", paid ? "9000" : "6001");
    result.put("result", "");
    result.put("memo", paid ? "" : "用户中途取消");
    return result;
  }
}
