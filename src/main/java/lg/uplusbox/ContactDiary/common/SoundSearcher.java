package lg.uplusbox.ContactDiary.common;

/**
 * Korean search in which an initial consonant (e.g. 'ㄱ') typed in the search text matches any
 * syllable that starts with it ('가', '김', ...). Every other character must match exactly.
 */
public class SoundSearcher {
    private static final char HANGUL_BEGIN_UNICODE = 0xAC00; // '가'
    private static final char HANGUL_LAST_UNICODE = 0xD7A3;  // '힣'
    /** Syllables per initial consonant: 21 vowels x 28 finals. */
    private static final int HANGUL_BASE_UNIT = 21 * 28;
    /** The 19 initial consonants in syllable order, as compatibility jamo. */
    private static final char[] INITIAL_SOUND = {
            'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
            'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'
    };

    private static boolean isInitialSound(char c) {
        for (char initial : INITIAL_SOUND) {
            if (initial == c) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHangul(char c) {
        return c >= HANGUL_BEGIN_UNICODE && c <= HANGUL_LAST_UNICODE;
    }

    private static char getInitialSound(char c) {
        return INITIAL_SOUND[(c - HANGUL_BEGIN_UNICODE) / HANGUL_BASE_UNIT];
    }

    /**
     * True if value matches search: equal characters, or search is an initial consonant and
     * value a syllable starting with it.
     */
    public static boolean getMatchingIndex(char value, char search) {
        if (value == search) {
            return true;
        }
        return isInitialSound(search) && isHangul(value) && getInitialSound(value) == search;
    }

    /** True if value contains search anywhere, character by character as getMatchingIndex. */
    public static boolean matchString(String value, String search) {
        if (value == null || search == null) {
            return false;
        }
        int length = search.length();
        for (int start = 0; start + length <= value.length(); start++) {
            int i = 0;
            while (i < length && getMatchingIndex(value.charAt(start + i), search.charAt(i))) {
                i++;
            }
            if (i == length) {
                return true;
            }
        }
        return false;
    }
}
