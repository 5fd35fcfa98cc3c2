package com.quarelia.entity;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.net.URL;

/**
 * Ties an editor to the file that it is read from or written to (ModelLoader2).
 */
final class Converter2 {

	private Converter2() {
	}

	/** Records the file as the source of the editor's document. */
	static void bind(EditorFactory editor, Resource file) {
		URL url = file.getUrl();
		if (url != null) {
			editor.getMeta().setUrl(url.toString());
		}
	}

	/** Readies the file for the editor to be written to: its folder is made where it is missing, and the editor is tied to it. */
	static void prepare(EditorFactory editor, Resource file) throws IOException {
		Resource folder = file.getParent();
		if (folder != null && !folder.exists()) {
			folder.createDirectories();
		}
		bind(editor, file);
	}
}
