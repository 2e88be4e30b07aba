package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see StubServer).
 * /upload: takes a multipart/form-data POST, parses its parts and answers in JSON what it
 * received: {"parts":[{"name":..,"filename":..,"size":..,"sum":..}]}, sum being the byte sum
 * of the part's content modulo 2^32.
 */
final class UploadHandler implements HttpHandler {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StubServer.readBody(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : BOUNDARY.matcher(type);
        if (!"POST".equals(exchange.getRequestMethod()) || b == null || !b.find()) {
            StubServer.reply(exchange, 400, "text/plain", "multipart/form-data POST expected".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder json = new StringBuilder("{\"parts\":[");
        int pos = indexOf(body, delimiter, 0);
        int count = 0;
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2;
            long sum = 0;
            for (int i = contentStart; i < contentEnd; i++) {
                sum = (sum + (body[i] & 0xff)) & 0xffffffffL;
            }
            Matcher n = NAME.matcher(headers);
            Matcher f = FILENAME.matcher(headers);
            json.append(count++ == 0 ? "" : ",").append("{\"name\":\"").append(n.find() ? n.group(1) : "").append('"');
            if (f.find()) {
                json.append(",\"filename\":\"").append(f.group(1)).append('"');
            }
            json.append(",\"size\":").append(contentEnd - contentStart).append(",\"sum\":").append(sum).append('}');
            pos = next;
        }
        json.append("]}");
        System.out.println("[stub upload] " + json);
        StubServer.reply(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
