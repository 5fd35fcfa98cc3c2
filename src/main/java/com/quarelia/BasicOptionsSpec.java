package com.quarelia;

/**
 * The basic options of a target (SingleItemFactoryB makes one for its target): the target, and whether changes the
 * options make are to be ignored.
 */
public class BasicOptionsSpec implements SpecPanel {
	/** The target whose options these are. */
	public final SpecContext item;
	/** Whether the changes made through these options are ignored. */
	public final boolean ignoreChanges;

	public BasicOptionsSpec(SpecContext item, boolean ignoreChanges) {
		this.item = item;
		this.ignoreChanges = ignoreChanges;
	}
}
