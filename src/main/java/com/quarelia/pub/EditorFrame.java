package com.quarelia.pub;

/**
 * A frame that shows an open document: the dialogs that work on "the current document" ask the root frame for it.
 */
public interface EditorFrame {

	/** The document that the frame shows, or null for none. */
	EditorFactory getEditorFactory();
}
