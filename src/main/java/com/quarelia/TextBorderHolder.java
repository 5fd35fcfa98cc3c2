package com.quarelia;

import java.util.Arrays;

/**
 * A text panel that holds a line of the given number of columns and is never shown: it gives the size of such a
 * line, as a text field of that many columns does. ColumnFormula's formula view takes its width, and three times its
 * height (see {@link TripleHeightSizer}).
 */
class TextBorderHolder extends TextPanel {

    TextBorderHolder(final int columns) {
        super(null, columnText(columns), null, null, ComponentStyle.createDefault());
    }

    /** A line of the given number of wide characters. */
    private static String columnText(final int columns) {
        final char[] chars = new char[Math.max(0, columns)];
        Arrays.fill(chars, 'm');
        return new String(chars);
    }
}
