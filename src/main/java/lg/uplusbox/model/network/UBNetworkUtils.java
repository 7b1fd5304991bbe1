package lg.uplusbox.model.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Encodes request parameters as application/x-www-form-urlencoded text (UTF-8, so the result is
 * plain ASCII).
 */
public class UBNetworkUtils {

    /**
     * "name1=value1&name2=value2" with names and values URL-encoded; a null value is sent empty.
     * A null or empty list gives "".
     */
    public static String nameValuePairToPost(ArrayList<UBNameValuePair> pairs) {
        StringBuilder sb = new StringBuilder();
        if (pairs == null) {
            return "";
        }
        for (UBNameValuePair pair : pairs) {
            if (pair == null || pair.getName() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
        }
        return sb.toString();
    }

    /**
     * The same encoding led by "?", ready to append to a URL path; "" when there is no parameter.
     */
    public static String nameValuePairToQuery(ArrayList<UBNameValuePair> pairs) {
        String post = nameValuePairToPost(pairs);
        return post.length() == 0 ? "" : "?" + post;
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
