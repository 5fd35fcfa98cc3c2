package com.quarelia.pub;

/**
 * The answer of a name prompt ({@link NameEntryPanel}): the name entered and whether its check box was ticked.
 */
public class TextFlag {

	public final String text;

	public final boolean enabled;

	public TextFlag(final String text, final boolean enabled) {
		this.text = text;
		this.enabled = enabled;
	}
}
