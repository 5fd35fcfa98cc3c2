package com.quarelia;

/**
 * What the dialogs about the items of a mode item owner name it by (BoundCheckBoxMenuItem hands it to
 * DialogActions.applyItem).
 */
public class ModeItemContext {

	private final ModeItemOwner<?> owner;

	public ModeItemContext(final ModeItemOwner<?> owner) {
		this.owner = owner;
	}

	/** The owner's display name. */
	public String getDisplayName() {
		return owner.toString();
	}

	/** The label under which the dialogs name the owner's items: the owner's display name. */
	public String getHelpSource() {
		return owner.toString();
	}
}
