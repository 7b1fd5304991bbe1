package lg.uplusbox.controller.galleryviewer.imagefetcher;

import android.text.TextUtils;

import lg.uplusbox.Utils.UBUtils;

/**
 * Text and path helpers of the gallery viewer.
 */
public class UBPhotoUtil {

    /**
     * Server dates come as digits, yyyyMMddHHmmss; the viewer shows "yyyy.MM.dd HH:mm", or
     * "yyyy.MM.dd" when no time is given. Anything else is returned as it is.
     */
    public static String changeDateDisplay(String date) {
        if (TextUtils.isEmpty(date))
            return date;
        String digits = date.replaceAll("[^0-9]", "");
        if (digits.length() >= 12) {
            return digits.substring(0, 4) + "." + digits.substring(4, 6) + "." + digits.substring(6, 8) + " "
                    + digits.substring(8, 10) + ":" + digits.substring(10, 12);
        } else if (digits.length() >= 8) {
            return digits.substring(0, 4) + "." + digits.substring(4, 6) + "." + digits.substring(6, 8);
        }
        return date;
    }

    /**
     * Memo text as stored on the server marks its line breaks with "||", "<br>" or an escaped
     * "\n"; they become real line breaks.
     */
    public static String getNewLineString(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        return text.replace("||", "\n").replaceAll("(?i)<br\\s*/?>", "\n").replace("\\n", "\n");
    }

    /**
     * A cloud (http) photo path is turned into the server's resized variant of the given width;
     * a local path is returned unchanged.
     */
    public static String preFixPhotoPath(String path, int width) {
        if (path == null || !(path.startsWith("http://") || path.startsWith("https://")))
            return path;
        return UBUtils.attachResizeUrl(path, width, 0);
    }
}
