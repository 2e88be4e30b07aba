package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * /push: the push server. A POST (devicetoken, jsoncallback) is answered
 * CALLBACK({"pushmsg":[{"content":..,"bcontent":"key=value"},..]}) with the messages queued so
 * far, which it then drops. Messages are queued by a test (queue) or by a data file named by the
 * system property stub.push.file, one "content|key=value" per line, read once.
 */
public final class PushHandler implements HttpHandler {

    private static final List<String[]> QUEUE = new ArrayList<String[]>();
    private static boolean fileRead;

    /** Queues one message for the next push request. */
    public static synchronized void queue(String content, String bcontent) {
        QUEUE.add(new String[] {content, bcontent});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = FormData.parse(new String(StubServer.readBody(exchange), StandardCharsets.UTF_8));
        String callback = form.containsKey("jsoncallback") ? form.get("jsoncallback") : "jsonp";
        StringBuilder sb = new StringBuilder(callback).append("({\"pushmsg\":[");
        synchronized (PushHandler.class) {
            readFile();
            for (int i = 0; i < QUEUE.size(); i++) {
                sb.append(i == 0 ? "" : ",").append("{\"content\":\"").append(esc(QUEUE.get(i)[0]))
                        .append("\",\"bcontent\":\"").append(esc(QUEUE.get(i)[1])).append("\"}");
            }
            QUEUE.clear();
        }
        sb.append("]})");
        System.out.println("[stub push] to " + form.get("devicetoken") + ": " + sb);
        StubServer.reply(exchange, 200, "text/javascript; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void readFile() throws IOException {
        String path = System.getProperty("stub.push.file");
        if (fileRead || path == null || !new File(path).isFile()) {
            return;
        }
        fileRead = true;
        for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
            int bar = line.indexOf('|');
            if (bar > 0) {
                QUEUE.add(new String[] {line.substring(0, bar), line.substring(bar + 1)});
            }
        }
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
