/*
 * Collects string helpers for search, display and parsing. The Hangul functions split precomposed
 * syllables (U+AC00 to U+D7A3) into initial, medial and final jamo through divide and three lookup
 * tables, so that a string of initial consonants can be matched against the initials of a title.
 * The other helpers convert between millisecond counts and colon-separated times, parse numbers
 * and resolution strings with fallback values, and format file sizes and the current time. One
 * more produces an uppercase hex MD5 digest using a digest object shared under a class lock. The
 * only state kept is that digest and the date formatter.
 */
package com.priralio.uplusboxmediamobile.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextUtils {

    private static final boolean LOG = true;

    /**
     * True only when every character appears in chosungSeq, that is, the input consists of initial
     * consonants alone. An empty string returns false and a null one throws. Each character is
     * logged together with its index.
     */
    public static boolean isChosungSequence(String s) {
        LogUtils.i(LOG, "SEARCH", "SEARCH : [" + s);
        for (int i = 0; i < s.length(); i++) {
            String c = new StringBuilder(String.valueOf(s.charAt(i))).toString();
            LogUtils.i(LOG, "SEARCH", "SEARCH : [" + c + "] index of " + chosungSeq.indexOf(c));
            if (chosungSeq.indexOf(c) < 0) {
                return false;
            }
        }
        return s.length() > 0;
    }

    /**
     * Characters outside the syllable block are dropped, so "한a" gives "ㅎ" and the result can be
     * shorter than the input.
     */
    public static String getChosung(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char schar = s.charAt(i);
            if (schar >= 0xAC00 && schar <= 0xD7A3) {
                String[] division = divide(schar);
                sb.append(division[0]);
            }
        }
        return sb.toString();
    }

    public static String getJungsung(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char schar = s.charAt(i);
            if (schar >= 0xAC00 && schar <= 0xD7A3) {
                String[] division = divide(schar);
                sb.append(division[1]);
            }
        }
        return sb.toString();
    }

    /**
     * A syllable without a final consonant adds the space held at jongsung[0], so the output keeps
     * one character per syllable.
     */
    public static String getJongsung(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char schar = s.charAt(i);
            if (schar >= 0xAC00 && schar <= 0xD7A3) {
                String[] division = divide(schar);
                sb.append(division[2]);
            }
        }
        return sb.toString();
    }

    /**
     * Reads only the first character, so an empty string throws. Bare jamo are kept as they are,
     * and a syllable gives its initial with doubled consonants folded to the plain form (까 gives
     * ㄱ). ASCII letters are uppercased, and anything else, digits included, becomes "#".
     */
    public static String getFirstChar(String s) {
        StringBuffer sb = new StringBuffer();
        char schar = s.charAt(0);

        if (schar >= 0x3131 && schar <= 0x314e) {
            sb.append(schar);
        } else {
            if (schar >= 0xAC00 && schar <= 0xD7A3) {
                String[] division = divide(schar);
                if ( division[0].equals("\u3132") ) {
                    division[0] = "\u3131";
                } else if ( division[0].equals("\u3138") ) {
                    division[0] = "\u3137";
                } else if ( division[0].equals("\u3143") ) {
                    division[0] = "\u3142";
                } else if ( division[0].equals("\u3146") ) {
                    division[0] = "\u3145";
                } else if ( division[0].equals("\u3149") ) {
                    division[0] = "\u3148";
                }
                sb.append(division[0]);
            } else {
                if ( (schar >= 0x41 && schar <= 0x5a)
                        || (schar >= 0x61 && schar <= 0x7a) )
                    sb.append(String.valueOf(schar).toUpperCase());
                else
                    sb.append("#");
            }
        }

        return sb.toString();
    }

    /**
     * Unlike getFirstChar, this processes every character. Syllables become their initials and
     * every other character (digits, jamo, letters, spaces) is copied unchanged, so "한글 2" gives
     * "ㅎㄱ 2".
     */
    public static String getFirstCharSentense(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char schar = s.charAt(i);

            if(schar >= 0x30 && schar <= 0x39) {
                sb.append(schar);
            } else if (schar >= 0x3131 && schar <= 0x314e) {
                sb.append(schar);
            } else {
                if (schar >= 0xAC00 && schar <= 0xD7A3) {
                    String[] division = divide(schar);
                    sb.append(division[0]);
                } else {
                    if ( (schar >= 0x41 && schar <= 0x5a)
                            || (schar >= 0x61 && schar <= 0x7a) )
                        sb.append(schar);
                    else
                        sb.append(schar);
                }
            }

        }

        return sb.toString();
    }

    /**
     * Offset from 0xAC00 (44032), then split by 28 finals and 21 medials. For 한 (54620): han is
     * 10588, jong is 10588 % 28 = 4 (ㄴ), jung is 378 % 21 = 0 (ㅏ), and cho is 378 / 21 = 18 (ㅎ).
     * For a char outside the block, all three slots stay null.
     */
    private static String[] divide(char ga) {
        String[] division = new String[3];
        int han = ga - 44032;
        int jong = han % 28;
        int jung = ((han - jong) / 28) % 21;
        int cho = (((han - jung) / 28) / 21);

        int jongF = -1;
        int jungF = -1;
        int choF = -1;
        if (ga >= 0xAC00 && ga <= 0xD7A3) {
            choF = cho;
            jungF = jung;
            jongF = jong;
        }else{
            choF = -1;
            jungF = -1;
            jongF = -1;
        }

        if (choF != -1)
            division[0] = chosung[choF];
        if (jungF != -1)
            division[1] = jungsung[jungF];
        if (jongF != -1)
            division[2] = jongsung[jongF];

        return division;
    }

    /**
     * Same order as the chosung array; isChosungSequence only tests membership with indexOf.
     */
    private static final String chosungSeq = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

    private static final String chosung[] = { "ㄱ", "ㄲ", "ㄴ", "ㄷ", "ㄸ", "ㄹ", "ㅁ", "ㅂ", "ㅃ", "ㅅ",
            "ㅆ", "ㅇ", "ㅈ", "ㅉ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ" };
    private static final String jungsung[] = { "ㅏ", "ㅐ", "ㅑ", "ㅒ", "ㅓ", "ㅔ", "ㅕ", "ㅖ", "ㅗ", "ㅘ",
            "ㅙ", "ㅚ", "ㅛ", "ㅜ", "ㅝ", "ㅞ", "ㅟ", "ㅠ", "ㅡ", "ㅢ", "ㅣ" };
    /**
     * Syllables without a final consonant map to index 0, a space. The 19 x 21 x 28 table sizes
     * cover exactly the 11172 syllables from 0xAC00 to 0xD7A3.
     */
    private static final String jongsung[] = { " ", "ㄱ", "ㄲ", "ㄳ", "ㄴ", "ㄵ", "ㄶ", "ㄷ", "ㄹ", "ㄺ",
            "ㄻ", "ㄼ", "ㄽ", "ㄾ", "ㄿ", "ㅀ", "ㅁ", "ㅂ", "ㅄ", "ㅅ", "ㅆ", "ㅇ", "ㅈ", "ㅊ", "ㅋ",
            "ㅌ", "ㅍ", "ㅎ" };

    /**
     * 용량을 byte, KB, MB, GB, TB 단위로 변환함.
     */
    public static String toFileSizeFormat(Context context, String filesize) {
        // A null or non-numeric size returns an empty string instead of throwing; Formatter picks
        // the unit and the locale-specific text.
        try {
            return Formatter.formatFileSize(context, Long.parseLong(filesize));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Any exception, including null input or overflow, yields the default; parseLong below follows
     * the same rule.
     */
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Leftover milliseconds of 500 or more round the second up, and a resulting 60 seconds carries
     * into the minute, so 59,600 ms gives "01:00". Hours are not printed, so 3,723,000 ms gives
     * "02:03".
     */
    public static String makeColonedDuration(long durationMillis) {
        long duration = durationMillis;
        long unit = 1000l;
        long over = duration % unit;

        duration /= 1000l;

        long sec = duration % 60l + (over >= 500l ? 1 : 0);
        duration /= 60l;

        long min = duration % 60l;
        duration /= 60l;

        long hour = duration;

        if (sec == 60l) {
            sec = 0l;
            min += 1;
        }

        if (min == 60) {
            min = 0l;
        }

        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Same rounding, with a full 60 minutes carrying into the hour: 3,599,600 ms gives "01:00:00".
     */
    public static String makeColonedDuration(long durationMillis, boolean showHour) {
        long duration = durationMillis;
        long unit = 1000l;
        long over = duration % unit;

        duration /= 1000l;

        long sec = duration % 60l + (over >= 500l ? 1 : 0);
        duration /= 60l;

        long min = duration % 60l;
        duration /= 60l;

        long hour = duration;

        if (sec == 60l) {
            sec = 0l;
            min += 1;
        }

        if (min == 60) {
            min = 0l;
            hour += 1;
        }

        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    /**
     * Produces the same hh:mm:ss text as the two-argument makeColonedDuration.
     */
    public static String makeColonedTime(long durationMillis) {
        long duration = durationMillis;
        long unit = 1000l;
        long over = duration % unit;
        duration /= 1000l;
        long sec = duration % 60l + (over >= 500l ? 1 : 0);
        duration /= 60l;
        long min = duration % 60l;
        duration /= 60l;
        long hour = duration;

        if (sec == 60l) {
            sec = 0l;
            min += 1;
        }

        if (min == 60) {
            min = 0l;
            hour += 1;
        }

        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    public static String makeColonedDuration(String durationMillis) {
        long duration = 0;
        // Null or unparseable text falls back to 0, which formats as "00:00".
        try {
            duration = Long.parseLong(durationMillis);
        } catch (Exception e) {
        }

        return makeColonedDuration(duration);
    }

    public static String makeColonedDuration(String durationMillis, boolean showHour) {
        long duration = 0;
        try {
            duration = Long.parseLong(durationMillis);
        } catch (Exception e) {
        }

        // Delegates to the hh:mm:ss form, so unparseable text gives "00:00:00".
        return makeColonedDuration(duration, true);
    }

    /**
     * Accepts ss, mm:ss or hh:mm:ss, plus an optional part after the first dot that is added as a
     * millisecond count as written: "01:02:03.250" gives 3,723,250. Null or blank input returns 0,
     * and a non-numeric part throws NumberFormatException.
     */
    public static long parseColonedDuration(String colonedDuration) {
        if (colonedDuration == null || colonedDuration.trim().length() == 0) {
            return 0;
        }

        String trimmedColonedDuration = colonedDuration.trim();
        int dotPos = trimmedColonedDuration.indexOf('.');
        String msecs = null;
        String secs = null;
        String mins = null;
        String hours = null;

        if (dotPos != -1) {
            msecs = trimmedColonedDuration.substring(dotPos + 1);
            trimmedColonedDuration = trimmedColonedDuration.substring(0, dotPos);
        }

        int colonPos1 = trimmedColonedDuration.lastIndexOf(':');
        int colonPos2 = trimmedColonedDuration.indexOf(':');
        if (colonPos1 == -1) {
            secs = trimmedColonedDuration;
        } else {
            // One colon means mm:ss; otherwise the text splits at the first and last colon into
            // hours, minutes and seconds.
            if (colonPos2 == colonPos1) {
                mins = trimmedColonedDuration.substring(0, colonPos1);
                secs = trimmedColonedDuration.substring(colonPos1 + 1);
            } else {
                hours = trimmedColonedDuration.substring(0, colonPos2);
                mins = trimmedColonedDuration.substring(colonPos2 + 1, colonPos1);
                secs = trimmedColonedDuration.substring(colonPos1 + 1);
            }
        }

        long duration = 0;

        if (hours != null) {
            duration = Integer.parseInt(hours);
        }

        if (mins != null) {
            duration = duration * 60 + Integer.parseInt(mins);
        }

        duration = duration * 60 + Integer.parseInt(secs);
        // The accumulated seconds become milliseconds before the fraction is added.
        duration *= 1000;

        if (msecs != null) {
            duration += Integer.parseInt(msecs);
        }

        return duration;
    }

    /**
     * Width is the text before the first lowercase x, or failing that the first uppercase X, so
     * "1920x1080" gives 1920. Blank input, a missing separator, or a non-numeric or negative
     * number gives -1.
     */
    public static int parseResolutionWidth(String resolution) {
        if (resolution == null || resolution.trim().length() == 0) {
            return -1;
        }

        int posX = resolution.indexOf("x");
        if (posX == -1) {
            posX = resolution.indexOf("X");
        }

        if (posX == -1) {
            return -1;
        }

        int width = TextUtils.parseInt(resolution.substring(0, posX).trim(), -1);
        return width < 0 ? -1 : width;
    }

    /**
     * Mirrors parseResolutionWidth using the text after the separator, so "1920X1080" gives 1080.
     */
    public static int parseResolutionHeight(String resolution) {
        if (resolution == null || resolution.trim().length() == 0) {
            return -1;
        }

        int posX = resolution.indexOf("x");
        if (posX == -1) {
            posX = resolution.indexOf("X");
        }

        if (posX == -1) {
            return -1;
        }

        int height = TextUtils.parseInt(resolution.substring(posX + 1).trim(), -1);
        return height < 0 ? -1 : height;
    }

    /**
     * One formatter shared by all calls; it uses the default locale and time zone in effect when
     * the class loads.
     */
    private static final SimpleDateFormat SQL_DATETIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static String currentTimeString() {
        return SQL_DATETIME_FORMAT.format(new Date());
    }

    /**
     * Created on first use inside the class lock and reused by every later call.
     */
    private static MessageDigest _MD5_ = null;

    public static String toMD5String(String string) {
        if (string == null) {
            return null;
        }

        byte[] digest;
        // Update and digest stay in one locked block because the digest instance is shared, and
        // digest() also resets it for the next caller.
        synchronized (TextUtils.class) {
            if (_MD5_ == null) {
                try {
                    _MD5_ = MessageDigest.getInstance("MD5");
                } catch (Exception e) {
                    LogUtils.e(LOG, "TTT", "ERROR", e);
                    return null;
                }
            }

            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            _MD5_.update(string.getBytes());
            digest = _MD5_.digest();
        }
        final int length = digest.length;
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF stops sign extension, so a byte of -1 prints as "FF"; the 16 MD5
            // bytes give 32 uppercase hex characters.
            hexString.append(String.format("%02X", ((int) digest[i]) & 0xFF));
        }
        return hexString.toString();
    }

    /**
     * Null or unparseable text returns the fallback value.
     */
    public static double parseDouble(String s, double ifNotExists) {
        if (s == null) {
            return ifNotExists;
        }
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return ifNotExists;
        }
    }

    public static String nullValue(String nullableValue, String nonNullValue) {
        return nullableValue == null ? nonNullValue : nullableValue;
    }
}
