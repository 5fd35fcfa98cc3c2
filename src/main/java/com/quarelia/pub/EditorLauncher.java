package com.quarelia.pub;

import com.quarelia.FieldValue;

/**
 * Opens the data of a window's document in a document of its own, which the window then shows (the open choice of
 * ActionController).
 */
final class EditorLauncher {

	private EditorLauncher() {
	}

	/** Opens the data of the window's document as a document of its own and shows it; nothing without a document. */
	static void open(final ActionContext host) {
		final EditorFactory current = host.getEditor();
		if (current == null) {
			return;
		}
		final FieldValue data = current.getData();
		host.setEditorFactory(EditorFactory.resolve(host, data, null, false));
		host.applyChanges(false, true);
	}
}
