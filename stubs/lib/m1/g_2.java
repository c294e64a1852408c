// Stand-in for the HTTP request queue library (not served by the registries here): a queue running requests on a
// thread pool and handing the results to the main looper.
package m1;

import android.os.Handler;
import android.os.Looper;

import f1.l_2;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g_2 {
  private final ExecutorService executor;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public g_2(int threadPoolSize) {
    executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
      Thread thread = new Thread(runnable, "request-queue");
      thread.setDaemon(true);
      return thread;
    });
  }

  public <T> void b(int what, d_2<T> request, j_2<T> listener) {
    int retryCount = l_2.d().retryCount;
    executor.execute(() -> {
      for (int attempt = 0; ; attempt++) {
        try {
          h_2<T> response = request.execute();
          mainHandler.post(() -> listener.c(what, response));
          return;
        } catch (IOException e) {
          if (attempt >= retryCount) {
            mainHandler.post(() -> listener.a(what, new h_2<>(-1, null)));
            return;
          }
        }
      }
    });
  }
}
