package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StubServer).
 * /files: downloads. /files/SIZE/NAME answers SIZE bytes computed from NAME (byte i is
 * (i * 31 + NAME.hashCode()) & 0xff, see bytes()); /files/WxH/NAME.png answers a W x H PNG in a
 * colour computed from NAME. A "Range: bytes=A-B" header gets 206 with bytes A..B (B clamped to
 * the end), as a resuming downloader expects.
 */
final class FilesHandler implements HttpHandler {

    private static final Pattern PATH = Pattern.compile("/files/(\\d+)(?:x(\\d+))?/([^/]+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.readBody(exchange);
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            StubServer.reply(exchange, 404, "text/plain", "use /files/SIZE/NAME or /files/WxH/NAME.png".getBytes("UTF-8"));
            return;
        }
        String name = m.group(3);
        byte[] body;
        String type;
        if (m.group(2) != null) {
            body = png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), name);
            type = "image/png";
        } else {
            body = bytes(name, Integer.parseInt(m.group(1)));
            type = "application/octet-stream";
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher r = range == null ? null : RANGE.matcher(range);
        if (r == null || !r.matches() || Integer.parseInt(r.group(1)) >= body.length) {
            StubServer.reply(exchange, 200, type, body);
            return;
        }
        int start = Integer.parseInt(r.group(1));
        int end = r.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(r.group(2)));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(206, end - start + 1);
        OutputStream out = exchange.getResponseBody();
        out.write(body, start, end - start + 1);
        out.close();
    }

    /** The content served for /files/SIZE/NAME. */
    static byte[] bytes(String name, int size) {
        byte[] b = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) {
            b[i] = (byte) ((i * 31 + seed) & 0xff);
        }
        return b;
    }

    private static byte[] png(int w, int h, String name) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
