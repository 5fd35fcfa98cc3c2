package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stored models that documents have loaded (see {@link StoredModelValue#load(EditorFactory)}), by the editor of
 * the document, and the settings that stored models follow.
 */
public class ModelRegistry {

	/** The settings that stored models follow. */
	public static final Settings settings = new Settings();

	private static final Map<EditorFactory, StoredModelValue> models = new WeakHashMap<EditorFactory, StoredModelValue>();

	/** Records that the document of {@code editor} holds {@code value}. */
	public static synchronized void register(EditorFactory editor, StoredModelValue value) {
		models.put(editor, value);
	}

	/** The stored model that the document of {@code editor} loaded, or null where it loaded none. */
	public static synchronized StoredModelValue get(EditorFactory editor) {
		return editor == null ? null : models.get(editor);
	}

	/** The settings that stored models follow. */
	public static final class Settings {

		private boolean autoCommit;

		/** Whether a stored model commits its changes when a table stops listening to it. */
		public boolean isAutoCommit() {
			return autoCommit;
		}

		public void setAutoCommit(boolean autoCommit) {
			this.autoCommit = autoCommit;
		}
	}
}
