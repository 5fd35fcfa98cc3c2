package com.quarelia;

import java.awt.Font;
import java.net.URL;

import javax.swing.Action;

public interface ResourceHost extends Refreshable, ActionItem2 {

    Action getAction();

    void setText(String str);

    TextUndoSupport getDisplay();

    Font getFont();

    URL getUrl();

    String getText();

    @Override
    void refresh();

    HtmlEditorHelper getHelp();

    Renderer getIndex();

    /** The pane's renderer is the one {@link #getIndex()} gives. */
    @Override
    default Renderer getRenderer() {
        return getIndex();
    }
}
