package com.quarelia;

import java.awt.Font;

import javax.swing.JTextPane;

/**
 * The undo support of a text pane, with the style rules that the pane's html text is shown with.
 */
public class BuildInfo<T extends JTextPane & ResourceHost> extends TextUndoSupport<T> {

    /** The address of the product's website where one is set; null where none is (LookupSettings then uses its own). */
    public static String website;

    public BuildInfo(T textPane) {
        super(textPane);
    }

    /**
     * The css rules of the pane's style sheet (StyledHtmlEditorKit adds each one): the body text in the pane's
     * font; none where the pane has no font.
     */
    public String[] getStrings() {
        final Font font = textPane.getFont();
        if (font == null) {
            return new String[0];
        }
        return new String[] { "body { font-family: " + font.getFamily() + "; font-size: " + font.getSize() + "pt; }" };
    }
}
