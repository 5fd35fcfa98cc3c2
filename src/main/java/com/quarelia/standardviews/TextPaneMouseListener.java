package com.quarelia.standardviews;

import com.quarelia.TextStyleBinding;

import javax.swing.JTextPane;

/**
 * The style menu of the text on the card of a {@link StandardView5} (see {@link StyleClickHandler}).
 */
class TextPaneMouseListener extends StyleClickHandler {

    TextPaneMouseListener(final StandardView5 owner, final TextStyleBinding style, final JTextPane textArea) {
        super(owner, style, textArea);
    }
}
