package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /capability: stand-in for the China Mobile billing and licence server of mm.purchasesdk (XML
 * messages by POST, told apart by MsgType). Answers are built from the request and from the orders
 * this server holds:
 * <ul>
 * <li>GoodsAuthReq (licence check): always refused, ReturnCode 2 (not ordered), no licence.</li>
 * <li>GoodsSubsReq (purchase): unpaid, ReturnCode 1, unless a test called {@link #setPaid}; then
 * ReturnCode 0 with a new order (OrderID, TradeID, OrderValidDate in days, OrderType, Urls), held
 * here.</li>
 * <li>OrderQueryReq, GoodsUrlReq, GoodsUnsubsReq: 0 for a held order of that AppId and productId
 * (unsubscribe drops it), else 1 / 1 / 2. GoodsSubsHisReq: the held orders of the AppId.</li>
 * <li>SmsCodeReq: 0 (the SMS code is "on its way"; none is sent from here).</li>
 * </ul>
 * Every answer starts with MsgType and, for an app listed in assets/config.properties
 * (china_mobile_pay_appid / appkey), ends with RespMd5 = MD5 hex of the text from &lt;MsgType&gt;
 * up to &lt;RespMd5&gt; followed by the app key.
 */
public final class CapabilityHandler implements HttpHandler {

    private static final Pattern MSG_TYPE = Pattern.compile("<MsgType>(.*?)</MsgType>");

    private static volatile boolean paid;

    /** Held orders: AppId, productId, PayCode, contentCode, OrderID, TradeID, Time. */
    private static final List<Map<String, String>> ORDERS = new ArrayList<>();
    private static int sequence;

    private final Properties apps = new Properties();

    CapabilityHandler() {
        try (InputStream in = CapabilityHandler.class.getResourceAsStream("/assets/config.properties")) {
            if (in != null) {
                Properties config = new Properties();
                config.load(in);
                String appId = config.getProperty("china_mobile_pay_appid");
                String appKey = config.getProperty("china_mobile_pay_appkey");
                if (appId != null && appKey != null) {
                    apps.setProperty(appId, appKey);
                }
            }
        } catch (IOException e) {
            // no app known: answers go without RespMd5
        }
    }

    /** Test switch: purchases are paid from now on (true) or answered unpaid again (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(StubServer.readBody(exchange), StandardCharsets.UTF_8);
        Matcher m = MSG_TYPE.matcher(request);
        if (!"POST".equals(exchange.getRequestMethod()) || !m.find()) {
            StubServer.reply(exchange, 400, "text/plain", "POST an XML message with MsgType".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = m.group(1);
        String appId = value(request, "AppId");
        String productId = value(request, "productId");
        String urlBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/echo/content/";
        StringBuilder body = new StringBuilder();
        synchronized (ORDERS) {
            Map<String, String> held = find(appId, productId);
            switch (type) {
                case "GoodsAuthReq":
                    add(body, "ReturnCode", "2");
                    break;
                case "GoodsSubsReq":
                    if (!paid) {
                        add(body, "ReturnCode", "1");
                        break;
                    }
                    sequence++;
                    held = new LinkedHashMap<>();
                    held.put("AppId", appId);
                    held.put("productId", productId);
                    held.put("PayCode", value(request, "PayCode"));
                    held.put("contentCode", value(request, "contentCode"));
                    held.put("OrderID", String.format("ORD%08d", sequence));
                    held.put("TradeID", String.format("TRD%08d", sequence));
                    held.put("Time", value(request, "Timestamp"));
                    ORDERS.add(held);
                    add(body, "ReturnCode", "0");
                    addOrder(body, held, urlBase);
                    add(body, "OrderType", "1");
                    break;
                case "OrderQueryReq":
                    add(body, "ReturnCode", held != null ? "0" : "1");
                    if (held != null) {
                        addOrder(body, held, urlBase);
                    }
                    break;
                case "GoodsUrlReq":
                    add(body, "ReturnCode", held != null ? "0" : "1");
                    if (held != null) {
                        body.append("<Urls>");
                        add(body, "Url", urlBase + held.get("contentCode"));
                        body.append("</Urls>");
                        add(body, "TotalRecord", "1");
                    }
                    break;
                case "GoodsUnsubsReq":
                    add(body, "ReturnCode", held != null ? "0" : "2");
                    ORDERS.remove(held);
                    break;
                case "GoodsSubsHisReq":
                    add(body, "ReturnCode", "0");
                    body.append("<Records>");
                    int count = 0;
                    for (Map<String, String> order : ORDERS) {
                        if (order.get("AppId").equals(appId)) {
                            body.append("<Record>");
                            for (Map.Entry<String, String> e : order.entrySet()) {
                                add(body, e.getKey(), e.getValue());
                            }
                            body.append("</Record>");
                            count++;
                        }
                    }
                    body.append("</Records>");
                    add(body, "TotalRecord", String.valueOf(count));
                    break;
                case "SmsCodeReq":
                    add(body, "ReturnCode", "0");
                    break;
                default:
                    add(body, "ReturnCode", "99");
                    break;
            }
        }
        String root = type.endsWith("Req") ? type.substring(0, type.length() - 3) + "Resp" : type + "Resp";
        String signed = "<MsgType>" + root + "</MsgType>" + body;
        String appKey = appId == null ? null : apps.getProperty(appId);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + signed
                + (appKey != null ? "<RespMd5>" + md5Hex(signed + appKey) + "</RespMd5>" : "") + "</" + root + ">";
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> find(String appId, String productId) {
        for (Map<String, String> order : ORDERS) {
            if (order.get("AppId").equals(appId) && order.get("productId").equals(productId)) {
                return order;
            }
        }
        return null;
    }

    private static void addOrder(StringBuilder body, Map<String, String> order, String urlBase) {
        add(body, "OrderID", order.get("OrderID"));
        add(body, "TradeID", order.get("TradeID"));
        add(body, "OrderValidDate", "30");
        body.append("<Urls>");
        add(body, "Url", urlBase + order.get("contentCode"));
        body.append("</Urls>");
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static void add(StringBuilder body, String tag, String text) {
        body.append('<').append(tag).append('>');
        if (text != null) {
            body.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        body.append("</").append(tag).append('>');
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
