/*
 * Immutable description of one named setting. It holds a type, a label, a second value, an
 * optional hint, and required and visible flags. Its execute method always returns the EmailSender
 * singleton.
 */
package com.quarelia;

public class Setting3 extends TextHolder {

	public final String name;
	public final int type;
	public final String hint;
	public final String label;
	public final String value2;
	public final boolean required;
	public final boolean visible;

	public Setting3(String name, int type, String label, String value2, boolean required, boolean visible) {
		// The six-argument form leaves hint null.
		this(name, type, label, value2, null, required, visible);
	}

	public Setting3(String name, int type, String label, String value2, String hint, boolean required, boolean visible) {
		this.name = name;
		this.type = type;
		this.hint = hint;
		this.label = label;
		this.value2 = value2;
		this.required = required;
		this.visible = visible;
	}

	@Override
	public Descriptor execute() {
		return EmailSender.INSTANCE;
	}
}
