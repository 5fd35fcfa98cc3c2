package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * An editor view that exposes its text as a String, the Swing component to place in a layout, the
 * JEditorPane that does the editing, and ChangeableState.
 */
public interface HtmlEditorView extends ChangeableState {
    void setContent(String str);

    String getContent();

    JComponent getComponent();

    JEditorPane getEditor();
}
