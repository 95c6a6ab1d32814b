/*
 * Stand-in for the service's payment.asp: GET /payment.asp answers {"site": "<package>"}, the
 * payment app's package name. Start it from code, or as
 * java paymentserver.PaymentServer <package> <port>.
 */
package paymentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class PaymentServer {

    public static HttpServer start(String site, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/payment.asp", exchange -> {
            byte[] body = ("{\"site\": \"" + site + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
        System.out.println("payment.asp serves " + args[0] + " on port " + args[1]);
    }
}
