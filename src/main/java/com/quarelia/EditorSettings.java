package com.quarelia;

/**
 * Editing settings of a text pane: whether it edits rich (styled) text rather
 * than html, and whether completions are typed into the text as plain text
 * rather than inserted as views.
 */
public interface EditorSettings {

	boolean isRichText();

	boolean isInsertMode();

	/** Settings held as two flags. */
	final class Flags implements EditorSettings {

		private final boolean richText;
		private final boolean insertMode;

		public Flags(boolean richText, boolean insertMode) {
			this.richText = richText;
			this.insertMode = insertMode;
		}

		@Override
		public boolean isRichText() {
			return richText;
		}

		@Override
		public boolean isInsertMode() {
			return insertMode;
		}
	}
}
