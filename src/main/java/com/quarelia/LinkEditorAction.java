package com.quarelia;

/** The link action of a rich-text editor (SelectionLinkListener): it works on the link of the editor's selection. */
public class LinkEditorAction {

	final RichTextEditor editor;

	public LinkEditorAction(final RichTextEditor editor) {
		this.editor = editor;
	}
}
