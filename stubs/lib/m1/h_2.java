// Stand-in for the HTTP request queue library (not served by the registries here): a reply.
package m1;

public final class h_2<T> {
  private final int responseCode;
  private final T result;

  h_2(int responseCode, T result) {
    this.responseCode = responseCode;
    this.result = result;
  }

  /** The HTTP status code, or -1 when no reply came. */
  public int a() {
    return responseCode;
  }

  public T get() {
    return result;
  }
}
