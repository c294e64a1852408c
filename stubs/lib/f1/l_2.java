// Stand-in for the HTTP request queue library (not served by the registries here): its entry point.
package f1;

import m1.g_2;

public final class l_2 {
  private static h_2 config;

  private l_2() {
  }

  /** Initializes the library once, from the application. */
  public static void c(h_2 initConfig) {
    config = initConfig;
  }

  /** The config given to c; the library is unusable before it. */
  public static h_2 d() {
    if (config == null) {
      throw new IllegalStateException("l_2.c(config) must be called first");
    }
    return config;
  }

  /** A new queue running at most threadPoolSize requests at once. */
  public static g_2 f(int threadPoolSize) {
    return new g_2(threadPoolSize);
  }
}
