// Stand-in for the HTTP request queue library (not served by the registries here): a request whose reply is text.
package m1;

import f1.p_2;

import java.nio.charset.StandardCharsets;

public class k_2 extends d_2<String> {
  public k_2(String url, p_2 method) {
    super(url, method);
  }

  @Override
  protected String parse(byte[] responseBody) {
    return new String(responseBody, StandardCharsets.UTF_8);
  }
}
