package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer).
 * /geocoder?location=LAT,LON: a reverse geocoder. The XML address is computed from the
 * coordinates (a grid: province per whole degree, city per 0.1°, district per 0.01°, street per
 * 0.001°, number from the rest), so nearby points share the larger parts.
 */
final class GeocoderHandler implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.readBody(exchange);
        Map<String, String> q = FormData.parse(exchange.getRequestURI().getRawQuery());
        String location = q.get("location");
        double lat;
        double lon;
        try {
            String[] ll = location.split(",");
            lat = Double.parseDouble(ll[0]);
            lon = Double.parseDouble(ll[1]);
        } catch (Exception e) {
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<GeocoderSearchResponse><status>INVALID_PARAMETERS</status></GeocoderSearchResponse>";
            StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ns = lat >= 0 ? "N" : "S";
        String ew = lon >= 0 ? "E" : "W";
        double alat = Math.abs(lat);
        double alon = Math.abs(lon);
        String province = String.format(Locale.US, "Province %d%s%d%s", (int) alat, ns, (int) alon, ew);
        String city = String.format(Locale.US, "City %.1f%s%.1f%s", floor(alat, 10), ns, floor(alon, 10), ew);
        String district = String.format(Locale.US, "District %d-%d", (int) (alat * 100) % 10, (int) (alon * 100) % 10);
        String street = String.format(Locale.US, "Street %d", ((int) (alat * 1000) % 10) * 10 + (int) (alon * 1000) % 10);
        String number = String.valueOf(1 + ((int) (alat * 1E5) + (int) (alon * 1E5)) % 100);
        String formatted = province + ", " + city + ", " + district + ", " + street + " No." + number;
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<GeocoderSearchResponse>\n<status>OK</status>\n<result>\n"
                + "<location><lat>" + lat + "</lat><lng>" + lon + "</lng></location>\n"
                + "<formatted_address>" + formatted + "</formatted_address>\n"
                + "<addressComponent><streetNumber>" + number + "</streetNumber><street>" + street
                + "</street><district>" + district + "</district><city>" + city + "</city><province>" + province
                + "</province></addressComponent>\n</result>\n</GeocoderSearchResponse>";
        StubServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static double floor(double v, int per) {
        return Math.floor(v * per) / per;
    }
}
