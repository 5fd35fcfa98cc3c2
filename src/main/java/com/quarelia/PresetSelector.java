package com.quarelia;

/**
 * Holds the preset chosen in a preset menu ({@link ServerMenuPopup}); none until one is chosen.
 */
public class PresetSelector {

	private PresetEntry selection;

	/** Chooses the preset. */
	public void select(PresetEntry entry) {
		this.selection = entry;
	}

	/** The preset chosen last, or null where none is. */
	public PresetEntry getSelection() {
		return selection;
	}
}
