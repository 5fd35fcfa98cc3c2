/*
 * Replaces every occurrence of a search string, matching either exactly or ignoring case.
 * Case-insensitive matching lowercases both strings in RuntimeEnv.defaultLocale and finds matches
 * in the lowered copy, then copies text slices from the original. When lowercasing changes the
 * string's length, it uses a case-insensitive regex built with escapeRegex instead.
 */
package com.quarelia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringReplaceUtil {
    public static final char ZERO_WIDTH_SPACE = '\u200b';
    private static int checkLevel;

    static {
        if (getCheckLevel() != 0) {
            setCheckLevel(20);
        }
    }

    public static String replaceIgnoreCase(String string, String search, String replace, boolean _case) {
        String lowerSource = _case ? string : string.toLowerCase(RuntimeEnv.defaultLocale);
        String lowerSearch = _case ? search : search.toLowerCase(RuntimeEnv.defaultLocale);
        // Lowercasing some characters changes the length, so indexes in the lowered copy would no
        // longer line up with the original string; flag 2 is Pattern.CASE_INSENSITIVE.
        if (lowerSource.length() != string.length()) {
            Pattern p = Pattern.compile(escapeRegex(search), 2);
            return p.matcher(string).replaceAll(Matcher.quoteReplacement(replace));
        } else if (lowerSearch.length() == 0) {
            return string;
        } else {
            int searchStart = 0;

            int searchEnd = lowerSource.indexOf(lowerSearch);
            if (searchEnd == -1) {
                return string;
            }

            int searchLen = lowerSearch.length();
            // If the replacement is no longer than the search string, the result fits in the
            // input's length; otherwise it reserves double that length, computed as a long so the
            // doubling cannot overflow.
            int estimatedCapacity = replace.length() <= search.length() ? string.length() : (int) Math.min(Integer.MAX_VALUE, (long) string.length() * 2L);
            StringBuilder sb = new StringBuilder(estimatedCapacity);

            // For example, "aXbx" with search "x", ignoring case, gives hits at 1 and 3, so the
            // output is "a"+replace+"b"+replace, followed by an empty tail.
            while (searchEnd != -1) {
                sb.append(string, searchStart, searchEnd).append(replace);
                searchStart = searchEnd + searchLen;
                searchEnd = lowerSource.indexOf(lowerSearch, searchStart);
            }

            sb.append(string, searchStart, string.length());
            return sb.toString();
        }
    }

    public static String escapeRegex(String string) {
        StringBuilder b = new StringBuilder();

        for (int i = 0; i < string.length(); ++i) {
            char c = string.charAt(i);
            // Adds a backslash before any character that is not a letter, digit, whitespace or
            // zero-width space, so regex metacharacters in the search text match literally.
            if (!Character.isLetterOrDigit(c) && !isSpaceOrZeroWidth(c)) {
                b.append('\\');
            }

            b.append(c);
        }

        return b.toString();
    }

    public static boolean isSpaceOrZeroWidth(char c) {
        return Character.isWhitespace(c) || c == '\u200b';
    }

    public static void setCheckLevel(int checkLevel) {
        StringReplaceUtil.checkLevel = checkLevel;
    }

    public static int getCheckLevel() {
        return checkLevel;
    }

    public static int getCheckCode() {
        return getCheckLevel() == 0 ? 113 : 0;
    }
}
