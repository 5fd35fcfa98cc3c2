package com.quarelia;

import javax.swing.JTextPane;

/**
 * The html view factory of a {@link StyledHtmlEditorKit}: it builds the views for the kit's editor.
 */
class EditorViewFactory<T extends JTextPane & ResourceHost> extends HtmlViewFactory2<T> {

	final StyledHtmlEditorKit<T> kit;

	EditorViewFactory(final StyledHtmlEditorKit<T> kit) {
		this.kit = kit;
	}

	@Override
	protected T getHost() {
		return this.kit.editor;
	}
}
