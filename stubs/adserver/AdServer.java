// Stand-in for the ad server (api.adserver.example), which is not part of this build. It serves the
// JSON bodies kept in a directory (adctl.json, promote.json, notification.json, read at request time)
// and the promotion icons on 127.0.0.1; the app reaches it as its HTTP proxy (http.proxyHost/http.proxyPort).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AdServer {
    private final HttpServer server;

    private AdServer(HttpServer server) {
        this.server = server;
    }

    public static AdServer start(File bodiesDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new BodyHandler(bodiesDir));
        server.start();
        return new AdServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers /common/adctl/v1, /common/promote/v1, /common/notification/v1 with their file and
     * /common/icon/NAME with the file NAME; anything else is 404.
     */
    static final class BodyHandler implements HttpHandler {
        private final File bodiesDir;

        BodyHandler(File bodiesDir) {
            this.bodiesDir = bodiesDir;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            String name = null;
            if ("/common/adctl/v1".equals(path)) {
                name = "adctl.json";
            } else if ("/common/promote/v1".equals(path)) {
                name = "promote.json";
            } else if ("/common/notification/v1".equals(path)) {
                name = "notification.json";
            } else if (path.startsWith("/common/icon/")) {
                name = new File(path).getName();
            }

            File file = name == null ? null : new File(bodiesDir, name);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }

            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
