// Stand-in for the HTTP request queue library (not served by the registries here): a request, sent with
// HttpURLConnection.
package m1;

import f1.p_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class d_2<T> {
  private final String url;
  private final p_2 method;
  private int connectTimeout = 10000;
  private int readTimeout = 10000;
  private String body;
  private String contentType;
  private Object tag;

  protected d_2(String url, p_2 method) {
    this.url = url;
    this.method = method;
  }

  /** Connect timeout in milliseconds. */
  public void D(int connectTimeout) {
    this.connectTimeout = connectTimeout;
  }

  /** Read timeout in milliseconds. */
  public void I(int readTimeout) {
    this.readTimeout = readTimeout;
  }

  /** The request body, sent as UTF-8 with this content type. */
  public void E(String body, String contentType) {
    this.body = body;
    this.contentType = contentType;
  }

  public void B(Object tag) {
    this.tag = tag;
  }

  protected abstract T parse(byte[] responseBody);

  h_2<T> execute() throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      connection.setRequestMethod(method.name());
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      if (body != null) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(bytes);
        }
      }
      int code = connection.getResponseCode();
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      if (in != null) {
        try (InputStream stream = in) {
          byte[] buffer = new byte[4096];
          for (int n; (n = stream.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
          }
        }
      }
      return new h_2<>(code, parse(data.toByteArray()));
    } finally {
      connection.disconnect();
    }
  }
}
