package com.quarelia;

import javax.swing.JTextPane;

/**
 * The undo support of a text pane, with the style rules that the pane's html text is shown with (see
 * {@link TextUndoSupport#getStrings()}).
 */
public class BuildInfo<T extends JTextPane & ResourceHost> extends TextUndoSupport<T> {

    /** The address of the product's website where one is set; null where none is (LookupSettings then uses its own). */
    public static String website;

    public BuildInfo(T textPane) {
        super(textPane);
    }
}
