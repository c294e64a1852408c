// Stand-in for the WeChat Pay engine (billing, not rebuilt): it reports an error (unpaid) unless a test's own call
// has set paid.
package common;

import android.content.Context;

public class PayEngine {
  /** Set only by tests. */
  public static boolean paid = false;
  private static PayEngine instance;

  public interface PayCallback {
    void onSuccess(String orderNo);

    void onError(String msg);
  }

  public static PayEngine get(Context context) {
    if (instance == null) {
      instance = new PayEngine();
    }
    return instance;
  }

  public static void release() {
    instance = null;
  }

  public void pay(Object param, String orderNo, PayCallback callback) {
    if (paid) {
      callback.onSuccess(orderNo);
    } else {
      callback.onError("支付未完成");
    }
  }
}
