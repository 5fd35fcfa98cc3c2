package com.quarelia.util;

import java.util.Locale;

/**
 * Turns the marked-up texts of the panels (texts that may hold HTML tags, with line ends) into HTML documents for
 * Swing's text components.
 */
public final class TextMarkup {

    private TextMarkup() {
    }

    /**
     * The marked-up text as an HTML document in the given language: its tags are kept and its line ends become
     * breaks.
     */
    public static String toHtml(final String markup, final Locale locale) {
        final String body = markup == null ? "" : markup.replace("\r\n", "\n").replace("\n", "<br>");
        return "<html><body lang=\"" + locale.toLanguageTag() + "\">" + body + "</body></html>";
    }
}
