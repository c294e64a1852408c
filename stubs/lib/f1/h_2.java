// Stand-in for the HTTP request queue library (not served by the registries here): its initialization config.
package f1;

import android.content.Context;

public final class h_2 {
  public final Context context;
  /** How many times a request is tried again after a connection failure. */
  public final int retryCount;

  private h_2(Builder builder) {
    this.context = builder.context;
    this.retryCount = builder.retryCount;
  }

  public static Builder m(Context context) {
    return new Builder(context);
  }

  public static final class Builder {
    private final Context context;
    private int retryCount;

    private Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder n(int retryCount) {
      this.retryCount = retryCount;
      return this;
    }

    public h_2 m() {
      return new h_2(this);
    }
  }
}
