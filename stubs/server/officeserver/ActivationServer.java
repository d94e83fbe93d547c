/*
 * Stand-in for the licence activation server, which can't be had here. It refuses every
 * activation (HTTP 403) and never hands out a licence.
 * Start it from the project root: java stubs/server/officeserver/ActivationServer.java
 */
package officeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ActivationServer {
    public static final int PORT = 9191;

    private final HttpServer server;

    public ActivationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/MobAuth", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ActivationServer().start();
        System.out.println("Activation server stand-in on http://127.0.0.1:" + PORT + "/api/MobAuth, refusing every activation");
    }
}
