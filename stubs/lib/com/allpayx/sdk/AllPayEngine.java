// Stand-in for AllPay's SDK (billing, not rebuilt): pay opens the SDK's cashier screen (PayActivity) for a result.
package com.allpayx.sdk;

import android.app.Activity;
import android.content.Intent;

public class AllPayEngine {
  /** Set only by tests. */
  public static boolean paid = false;

  public static void pay(Activity activity, String param, boolean showLoading) {
    activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("param", param), 0);
  }
}
