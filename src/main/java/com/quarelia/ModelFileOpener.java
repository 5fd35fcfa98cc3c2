package com.quarelia;

import java.io.IOException;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.res.Resource;

/**
 * Opens a document file in an editor: {@link #open} names the file, its password and whether it is opened
 * read-only, {@link #build()} reads it.
 */
public class ModelFileOpener {

	private final Resource file;
	private final String password;
	private final boolean readOnly;

	private ModelFileOpener(Resource file, String password, boolean readOnly) {
		this.file = file;
		this.password = password;
		this.readOnly = readOnly;
	}

	public static ModelFileOpener open(Resource file, String password, boolean readOnly) {
		return new ModelFileOpener(file, password, readOnly);
	}

	/** The editor of the file's document; an IOException where the file could not be read. */
	public EditorFactory build() throws IOException {
		final EditorFactory editor = EditorFactory.open(new ConfigFileReader(file), readOnly);
		if (editor.failed != null) {
			throw new IOException(editor.failed);
		}
		if (password != null) {
			editor.getFileOptions().getPasswordHolder().setPassword(password);
			editor.setPasswordSet(true);
		}
		return editor;
	}
}
