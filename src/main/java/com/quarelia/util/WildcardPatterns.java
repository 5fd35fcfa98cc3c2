package com.quarelia.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists of wildcard patterns ('*' any run of characters, '?' one character) as a user types them for file
 * and folder names, several in one text separated by ';', ',' or line ends.
 */
public final class WildcardPatterns {

    private WildcardPatterns() {
    }

    /**
     * Compiles each wildcard pattern of the text; null where the text holds none.
     */
    public static List<Pattern> compile(final String patterns, final boolean ignoreCase) {
        if (patterns == null) {
            return null;
        }
        final List<Pattern> result = new ArrayList<Pattern>();
        for (final String part : patterns.split("[;,\\r\\n]")) {
            final String wildcard = part.trim();
            if (!wildcard.isEmpty()) {
                result.add(Pattern.compile(TextUtil.wildcardToRegex(wildcard),
                        ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
            }
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * Answers whether the whole name matches one of the patterns.
     */
    public static boolean matches(final String name, final List<Pattern> patterns) {
        if (name == null || patterns == null) {
            return false;
        }
        for (final Pattern pattern : patterns) {
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }
}
