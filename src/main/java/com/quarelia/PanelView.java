package com.quarelia;

/**
 * The view of a panel display, as its header reads it (PanelDisplayHeader.getLayoutMode): a display view that has a
 * layout style of its own.
 */
public abstract class PanelView implements DisplayView {

	/** The layout of the panel's display ({@link DisplayHeader#LAYOUT_DEFAULT} where it names none). */
	public abstract int getLayoutStyle();
}
