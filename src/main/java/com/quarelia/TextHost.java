package com.quarelia;

/**
 * A text field that is edited in place: it shows its text and, while editing is active, edits it.
 */
public interface TextHost extends TextEditorHost {

	boolean isEditActive();
}
