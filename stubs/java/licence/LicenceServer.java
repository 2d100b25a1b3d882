// Stand-in for the licence (grant) service (not served by any registry): answers every request on /grant with a refusal; nothing lets a caller pass.
package licence;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    public static final int DEFAULT_PORT = 18631; // the port of the app's grant_url setting
    private final HttpServer server;

    public LicenceServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/grant", ex -> {
            byte[] body = "{\"code\":0,\"msg\":\"授权码无效\"}".getBytes(StandardCharsets.UTF_8);
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static void main(String[] args) {
        LicenceServer licence = new LicenceServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        licence.start();
        System.out.println(licence.url() + "grant");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
