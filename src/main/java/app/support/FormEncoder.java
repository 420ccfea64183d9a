package app.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class FormEncoder {

    /**
     * Encodes the pairs as an application/x-www-form-urlencoded body in UTF-8, e.g.
     * {Email=a@b.c, action=Submit} gives "Email=a%40b.c&action=Submit" (map order).
     */
    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0)
                result.append('&');
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append('=');
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
