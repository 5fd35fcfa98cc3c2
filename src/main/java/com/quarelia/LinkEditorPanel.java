package com.quarelia;

/** The panel of the rich-text link editor, whose insert-link action ({@link HyperlinkInsertAction}) works on its editor. */
public class LinkEditorPanel {

	final RichTextEditor editor;

	public LinkEditorPanel(final RichTextEditor editor) {
		this.editor = editor;
	}
}
