package com.quarelia;

/**
 * The command, published on a table's event bus, that adds the named entry (a saved query) to the settings that
 * list the entries to show: each settings holder appends it where it is missing, and no name is renamed.
 */
public class LabeledRef extends BlockVisitor {

	/** The name of the entry to add. */
	public final String label;

	public LabeledRef(ChangeEvent2 target, String label) {
		super(target);
		this.label = label;
	}
}
