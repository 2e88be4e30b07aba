package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in server (see StubServer).
 * /echo: answers "METHOD path?query" and, for a POST, the body it received, so a page sees what
 * its request carried. A "Cookie" request header is echoed too; every answer sets cookie
 * "echo=<count>" so cookie keeping can be seen.
 */
final class EchoHandler implements HttpHandler {

    private int count;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.readBody(exchange);
        StringBuilder sb = new StringBuilder();
        sb.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            sb.append("\ncookie: ").append(cookie);
        }
        if (body.length > 0) {
            sb.append('\n').append(new String(body, StandardCharsets.UTF_8));
        }
        synchronized (this) {
            count++;
            exchange.getResponseHeaders().add("Set-Cookie", "echo=" + count + "; Path=/");
        }
        StubServer.reply(exchange, 200, "text/plain; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
