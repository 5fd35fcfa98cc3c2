package com.quarelia.pub;

/**
 * The workspace of a main window, as the export options read it (com.quarelia.ExportOptionsPanel): the document that
 * the window shows.
 */
public class Workspace {

    private final ActionContext window;

    /** The document itself, where the workspace is that of a document rather than of a window; else null. */
    private final EditorFactory document;

    public Workspace(final ActionContext window) {
        this.window = window;
        this.document = null;
    }

    /** The workspace of the document (a selector of its export settings knows the document, not its window). */
    public Workspace(final EditorFactory document) {
        this.window = null;
        this.document = document;
    }

    /** The document that the window shows (its session), or null while it shows none. */
    public EditorFactory getDocument() {
        return document != null ? document : window.getEditor();
    }
}
