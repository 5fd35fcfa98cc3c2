package com.quarelia.standardviews;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The HTML editor kit of a {@link SingleHtmlDetails}: the HTML kit with a style sheet of its own (on top of the
 * default one), so that the styles of one details view do not change the others.
 */
class DetailsEditorKit extends HTMLEditorKit {

    private static final long serialVersionUID = 1L;

    private StyleSheet styleSheet;

    @Override
    public StyleSheet getStyleSheet() {
        if (styleSheet == null) {
            styleSheet = new StyleSheet();
            styleSheet.addStyleSheet(super.getStyleSheet());
        }
        return styleSheet;
    }
}
