package com.quarelia.pub;

/**
 * The workspace of a main window, as the export options read it (com.quarelia.ExportOptionsPanel): the document that
 * the window shows.
 */
public class Workspace {

    private final ActionContext window;

    public Workspace(final ActionContext window) {
        this.window = window;
    }

    /** The document that the window shows (its session), or null while it shows none. */
    public EditorFactory getDocument() {
        return window.getEditor();
    }
}
