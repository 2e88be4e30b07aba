package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): parses a query string or an
 * application/x-www-form-urlencoded body.
 */
final class FormData {

    private FormData() {
    }

    static Map<String, String> parse(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }
}
