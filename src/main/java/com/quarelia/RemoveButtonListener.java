package com.quarelia;

/**
 * Deletes all the rows of an {@link EditorContext} (after its confirm dialog) when its remove button is
 * pressed: the editor's listener of {@link EditorActionListener#EditorActionListener(EditorContext)}.
 */
public class RemoveButtonListener extends EditorActionListener {

	public RemoveButtonListener(EditorContext editorContext) {
		super(editorContext);
	}
}
