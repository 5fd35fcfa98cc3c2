package com.quarelia;

/**
 * A {@link WrapperPane} inside a {@link ThemedPanel}: when its wrapped components change, the
 * panel that owns it lays itself out again.
 */
class OwnedWrapperPane extends WrapperPane {

	final ThemedPanel owner;

	OwnedWrapperPane(ThemedPanel owner, boolean wrapComponents, boolean fillViewport) {
		super(wrapComponents, fillViewport);
		this.owner = owner;
	}

	@Override
	protected void onContentsChanged() {
		owner.revalidate();
		owner.repaint();
	}
}
