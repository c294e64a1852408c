// Stand-in for the vendor's VPN line servers: a local TCP port that answers "ping" with "pong".
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LineServer {
    private ServerSocket serverSocket;

    public void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::acceptLoop, "standin-line-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException e) {
                // the listener was closed, or one connection went wrong: go on with the next
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        socket.setSoTimeout(2000);
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[256];
        int count = in.read(buffer);
        if (count <= 0) {
            return;
        }
        String text = new String(buffer, 0, count, StandardCharsets.UTF_8);
        if (text.startsWith("ping")) {
            socket.getOutputStream().write("pong".getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
        }
    }
}
