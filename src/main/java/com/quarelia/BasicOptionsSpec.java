package com.quarelia;

/**
 * The basic options of a target (SingleItemFactoryB makes one for its target): the target, and whether changes the
 * options make are to be ignored.
 */
public class BasicOptionsSpec implements OptionsSpec {
	/** The target whose options these are. */
	public final OptionsTarget item;
	/** Whether the changes made through these options are ignored. */
	public final boolean ignoreChanges;

	public BasicOptionsSpec(OptionsTarget item, boolean ignoreChanges) {
		this.item = item;
		this.ignoreChanges = ignoreChanges;
	}
}
