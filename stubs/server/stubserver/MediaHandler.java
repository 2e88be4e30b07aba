package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StubServer).
 * /media: the images and media files the viewers and players fetch, named as the `content` JSON
 * and the play URLs name them.
 * - NAME_F_NXN.EXT (F one of f b l r u d): an N x N panorama face, one colour per face with a
 *   white border and an inner square (small faces are darker than big ones).
 * - NAME_I.EXT (I a number): frame I of a 360 sequence, 240 x 240, a dark bar whose place and
 *   colour follow I, so turning is seen.
 * - NAME.png / NAME.jpg otherwise (hotspot images): a 48 x 48 red square with a white centre.
 * - any other name: the file of that name in stubs/media (tone.wav, clip.mp4).
 * Anything else is 404.
 */
final class MediaHandler implements HttpHandler {

    private static final Pattern FACE = Pattern.compile(".*_([fblrud])_(\\d+)X(\\d+)\\.(jpg|jpeg|png)$");
    private static final Pattern FRAME = Pattern.compile(".*_(\\d+)\\.(jpg|jpeg|png)$");
    private static final Pattern IMAGE = Pattern.compile(".*\\.(jpg|jpeg|png)$");
    private static final String FACES = "fblrud";
    private static final Color[] FACE_COLORS = { new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5),
            new Color(0xFDD835), new Color(0x00ACC1), new Color(0x8E24AA) };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher m;
        if ((m = FACE.matcher(name)).matches() && m.group(2).equals(m.group(3))) {
            int size = Math.min(Integer.parseInt(m.group(2)), 2048);
            Color c = FACE_COLORS[FACES.indexOf(m.group(1))];
            if (size < 256) {
                c = c.darker();
            }
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, size, size);
            g.setColor(c);
            g.fillRect(size / 32 + 1, size / 32 + 1, size - 2 * (size / 32 + 1), size - 2 * (size / 32 + 1));
            g.setColor(Color.WHITE);
            g.fillRect(size * 3 / 8, size * 3 / 8, size / 4, size / 4);
            g.dispose();
            image(exchange, img, m.group(4));
        } else if ((m = FRAME.matcher(name)).matches()) {
            int i = Integer.parseInt(m.group(1));
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xEEEEEE));
            g.fillRect(0, 0, 240, 240);
            g.setColor(Color.getHSBColor((i % 36) / 36f, 0.8f, 0.6f));
            g.fillRect((i % 36) * 6, 40, 24, 160);
            g.dispose();
            image(exchange, img, m.group(2));
        } else if ((m = IMAGE.matcher(name)).matches()) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xD32F2F));
            g.fillRect(0, 0, 48, 48);
            g.setColor(Color.WHITE);
            g.fillRect(16, 16, 16, 16);
            g.dispose();
            image(exchange, img, m.group(1));
        } else {
            File file = new File("stubs/media", name);
            if (name.length() > 0 && file.isFile()) {
                StubServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                StubServer.reply(exchange, 404, "text/plain", ("no such media: " + path).getBytes("UTF-8"));
            }
        }
    }

    private static void image(HttpExchange exchange, BufferedImage img, String ext) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean png = ext.equals("png");
        ImageIO.write(img, png ? "png" : "jpg", out);
        StubServer.reply(exchange, 200, png ? "image/png" : "image/jpeg", out.toByteArray());
    }
}
