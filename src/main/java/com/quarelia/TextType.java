package com.quarelia;

/**
 * The layouts of a text file that a source reads. A legacy text file export names its layout as its target
 * (LegacyFile.target), so a layout is also a location of the older kind, whose content kind is the layout itself.
 */
public enum TextType implements LocationOptions, DisplayItem {
	DELIMITED,
	FIXED_WIDTH,
	JSON,
	XML;

	@Override
	public DisplayItem getContent() {
		return this;
	}
}
