package com.quarelia.util;

import java.util.regex.Pattern;

/**
 * Turns the section markers of the syntax highlighters (SplitLexer) into regular expressions.
 */
public final class PatternTranslator {

    private PatternTranslator() {
    }

    /**
     * The regular expression that finds the marker as it is written: its characters stand for themselves.
     */
    public static String translate(final String marker) {
        return Pattern.quote(marker);
    }
}
