package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the content server of ability.content.server.ContentProvider (/capability/content).
 * Reads the posted XML request (root = message type, UpperCamel children) and answers
 * &lt;...Rsp&gt;&lt;MsgType/&gt;&lt;ResultCode/&gt;&lt;ResultMsg/&gt; plus the list the request asks for,
 * taken from stubs/content-data.txt and paged by PageNum (from 1) and PageSize.
 * ResultCode: 0 ok, 2 unknown ClassifyId / ContentCode, 3 bad PageNum / PageSize.
 * A body that is no XML or has an unknown message type gets HTTP 400.
 */
final class ContentHandler implements HttpHandler {

    private static final String DATA = "stubs/content-data.txt";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Element req;
        try {
            req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubServer.readBody(exchange))).getDocumentElement();
        } catch (Exception e) {
            StubServer.reply(exchange, 400, "text/plain", ("no XML: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = req.getTagName();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        String series = text(req, "SeriesType");
        String classify = text(req, "ClassifyId");
        String code = text(req, "ContentCode");
        boolean paged = !type.equals("ViewOpusDetailReq");
        List<String> items = new ArrayList<>();
        String list;
        boolean known = true;
        if (type.equals("GetClassifyListReq")) {
            list = "ClassifyInfos";
            for (String[] r : rows) {
                if (r[0].equals("classify") && r[1].equals(series)) {
                    items.add("<ClassifyInfo>" + tag("ClassifyId", r[2]) + tag("ClassifyName", r[3]) + "</ClassifyInfo>");
                }
            }
        } else if (type.equals("GetOpusListReq") || type.equals("ViewOpusDetailReq")) {
            list = "OpusInfos";
            known = paged ? find(rows, "classify", 2, classify) : find(rows, "opus", 3, code);
            for (String[] r : rows) {
                if (r[0].equals("opus") && (paged ? r[1].equals(series) && r[2].equals(classify) : r[3].equals(code))) {
                    int chapters = 0;
                    for (String[] c : rows) {
                        chapters += c[0].equals("chapter") && c[1].equals(r[3]) ? 1 : 0;
                    }
                    items.add("<OpusInfo>" + tag("ContentCode", r[3]) + tag("OpusName", r[4]) + tag("ClassifyId", r[2])
                            + tag("ChapterCount", String.valueOf(chapters)) + "</OpusInfo>");
                }
            }
        } else if (type.equals("ViewChapterDetailReq")) {
            list = "ChapterDetails";
            known = find(rows, "opus", 3, code);
            String definition = text(req, "Definition");
            for (String[] r : rows) {
                if (r[0].equals("chapter") && r[1].equals(code)) {
                    StringBuilder urls = new StringBuilder();
                    for (String u : r[4].split(",")) {
                        String[] du = u.split("=", 2);
                        if (definition == null || du[0].equals(definition)) {
                            urls.append("<AccessUrl>").append(tag("Definition", du[0])).append(tag("Url", host + du[1])).append("</AccessUrl>");
                        }
                    }
                    items.add("<ChapterDetail>" + tag("ChapterIndex", r[2]) + tag("ChapterName", r[3])
                            + "<AccessUrls>" + urls + "</AccessUrls></ChapterDetail>");
                }
            }
        } else {
            StubServer.reply(exchange, 400, "text/plain", ("unknown message " + type).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String result = "0";
        String msg = "ok, " + items.size() + " in all";
        if (!known) {
            result = "2";
            msg = "no such " + (type.equals("GetOpusListReq") ? "ClassifyId " + classify : "ContentCode " + code);
            items.clear();
        } else if (paged) {
            int num = number(text(req, "PageNum"));
            int size = number(text(req, "PageSize"));
            if (num < 1 || size < 1) {
                result = "3";
                msg = "bad PageNum/PageSize";
                items.clear();
            } else {
                long from = Math.min((long) (num - 1) * size, items.size());
                items = items.subList((int) from, (int) Math.min(from + size, items.size()));
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        String rsp = type.replaceAll("Req$", "Rsp");
        xml.append('<').append(rsp).append('>').append(tag("MsgType", rsp)).append(tag("ResultCode", result))
                .append(tag("ResultMsg", msg)).append('<').append(list).append('>');
        for (String item : items) {
            xml.append(item);
        }
        xml.append("</").append(list).append("></").append(rsp).append('>');
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean find(List<String[]> rows, String kind, int field, String value) {
        for (String[] r : rows) {
            if (r[0].equals(kind) && r[field].equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Element req, String name) {
        for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(name)) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String tag(String name, String value) {
        String v = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + v + "</" + name + ">";
    }
}
