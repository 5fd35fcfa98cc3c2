package com.quarelia;

import java.util.ArrayList;

/**
 * Splits a date format pattern (the letters of java.text.SimpleDateFormat) into its terms, and tells which kinds of
 * terms a pattern holds. A term is a run of one pattern letter ("yyyy", "MM", "s"); quoted text and other characters
 * are kept as tokens of their own, but are no terms.
 */
final class DateFormatTokens {

    /** Letters of the terms that pick a date. */
    private static final String DATE_LETTERS = "GyYMLwWDdFEu";
    /** Letters of the terms that pick a day within the year. */
    private static final String DAY_LETTERS = "DdFEu";
    /** Letters of the terms that pick a time of day. */
    private static final String TIME_LETTERS = "aHkKhmsS";
    /** Letters of the terms that pick an hour. */
    private static final String HOUR_LETTERS = "HkKh";

    private DateFormatTokens() {
    }

    /** Splits the pattern into tokens: runs of one letter, quoted text (with its quotes) and single other characters. */
    static ArrayList<String> tokenize(final String pattern) {
        final ArrayList<String> tokens = new ArrayList<String>();
        if (pattern == null) {
            return tokens;
        }
        int i = 0;
        final int length = pattern.length();
        while (i < length) {
            final char c = pattern.charAt(i);
            int end = i + 1;
            if (c == '\'') {
                while (end < length) {
                    if (pattern.charAt(end) == '\'') {
                        if (end + 1 < length && pattern.charAt(end + 1) == '\'') {
                            end += 2;
                            continue;
                        }
                        end++;
                        break;
                    }
                    end++;
                }
            }
            else if (isLetter(c)) {
                while (end < length && pattern.charAt(end) == c) {
                    end++;
                }
            }
            tokens.add(pattern.substring(i, end));
            i = end;
        }
        return tokens;
    }

    /** Whether the tokens hold a term that picks a date. */
    static boolean matchesPrimaryTerm(final ArrayList<String> tokens) {
        return containsAnyOf(tokens, DATE_LETTERS);
    }

    /** Whether the tokens hold a term that picks a time of day. */
    static boolean matchesTertiaryTerm(final ArrayList<String> tokens) {
        return containsAnyOf(tokens, TIME_LETTERS);
    }

    /** Whether the tokens hold a term that picks a day, not only a year or month. */
    static boolean matchesAnyTerm(final ArrayList<String> tokens) {
        return containsAnyOf(tokens, DAY_LETTERS);
    }

    /** Whether the time terms go down to the minute: an hour term and a minute term. */
    static boolean matchesSecondaryTerms(final ArrayList<String> tokens) {
        return containsAnyOf(tokens, HOUR_LETTERS) && containsLetter(tokens, 'm');
    }

    /** Whether one of the tokens is the given term. */
    static boolean containsTerm(final ArrayList<String> tokens, final String term) {
        return term != null && tokens.contains(term);
    }

    /** Whether one of the terms is made of the given letter. */
    static boolean containsLetter(final ArrayList<String> tokens, final char letter) {
        for (final String token : tokens) {
            if (token.charAt(0) == letter) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAnyOf(final ArrayList<String> tokens, final String letters) {
        for (final String token : tokens) {
            final char c = token.charAt(0);
            if (isLetter(c) && letters.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLetter(final char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
