// Stand-in for the HTTP request queue library (not served by the registries here): the listener, called on the
// main thread.
package m1;

public abstract class j_2<T> {
  /** No reply: the connection failed. */
  public void a(int what, h_2<T> response) {
  }

  /** A reply came, whatever its status code. */
  public void c(int what, h_2<T> response) {
  }
}
