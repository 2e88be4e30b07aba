package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * /signin: the location sign-in server. Records each POST's form fields (received()) and
 * answers CALLBACK({"status":0,"userid":..,"latitude":..,"longitude":..}).
 */
public final class SignInHandler implements HttpHandler {

    private static final List<Map<String, String>> RECEIVED = new ArrayList<Map<String, String>>();

    /** The forms received so far, oldest first. */
    public static synchronized List<Map<String, String>> received() {
        return new ArrayList<Map<String, String>>(RECEIVED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = FormData.parse(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8));
        synchronized (SignInHandler.class) {
            RECEIVED.add(form);
        }
        System.out.println("[stub sign-in] " + form);
        String callback = form.containsKey("jsoncallback") ? form.get("jsoncallback") : "jsonp";
        String answer = callback + "({\"status\":0,\"userid\":\"" + form.get("userid") + "\",\"latitude\":\""
                + form.get("latitude") + "\",\"longitude\":\"" + form.get("longitude") + "\"})";
        StubServer.reply(exchange, 200, "text/javascript; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }
}
