package com.quarelia;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;

/**
 * The image menu of an editor's menu (EditorMenu): it lists the images that the project holds and those that the
 * text links to (TextSetView), and puts the one chosen into the text at the caret, as an image link.
 */
class ToolPanel extends BaseToolPanel {

	final EditorMenu owner;
	final JEditorPane editor;

	ToolPanel(EditorMenu owner, DataTable2 table, ImageFileChooser chooser, JEditorPane editor, String title, String tip,
			boolean needsImage, boolean isEnabled, DataTable2 session) {
		super(table, chooser, editor, title, tip, needsImage, isEnabled);
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void rebuild() {
		rebuildMenu();
	}

	@Override
	protected String getKey() {
		return null;
	}

	@Override
	protected void setKey(String key) {
		if (key == null) {
			return;
		}
		BlockFactory.insertHtmlSafely(editor, "<img src=\"" + LinkPatterns.SRC_PREFIX + key + "\">", HTML.Tag.IMG);
	}

}
