// Stand-in for the v2ray proxy engine (a gomobile library, not rebuilt): a configured engine. It keeps its running
// state; it proxies nothing.
package v2ray;

public final class Instance {
  private boolean running;

  Instance() {
  }

  public synchronized void start() throws Exception {
    if (running) {
      throw new Exception("v2ray: already started");
    }
    running = true;
  }

  public synchronized void close() throws Exception {
    running = false;
  }

  synchronized boolean isRunning() {
    return running;
  }
}
