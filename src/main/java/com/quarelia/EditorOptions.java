package com.quarelia;

/** The options of a code editor ({@link SyntaxHighlightingEditor}): whether they are on, and the editor's mode. */
public class EditorOptions {

	private boolean enabled;

	private String mode;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
