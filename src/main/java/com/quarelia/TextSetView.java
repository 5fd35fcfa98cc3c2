/*
 * Gets its names from the chooser base, then passes that same set and the editor's current text to
 * AppState.collectLinks before returning it.
 */
package com.quarelia;

import java.util.Set;

import com.quarelia.pub.EditorFactory;

class TextSetView extends ImageFileChooser {

	final EditorMenu source;

	TextSetView(EditorMenu source, EditorFactory m, int options, int viewMode) {
		super(m, options, viewMode);
		this.source = source;
	}

	@Override
	public Set<String> readNames() {
		Set<String> all = super.readNames();
		String text = source.pane.getEditor().getText();
		AppState.collectLinks(text, all);
		return all;
	}

}
