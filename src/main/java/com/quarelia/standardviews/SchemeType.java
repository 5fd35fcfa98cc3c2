package com.quarelia.standardviews;

/**
 * How a map tile source numbers its tiles in its URLs: x/y/zoom, TMS (y counted from the bottom), or quad keys.
 */
public enum SchemeType {
	XYZ,
	TMS,
	QUAD_KEY;

	/** The first of the keys that the scheme's tile URLs are built from (MarginedRow shows it on the scheme's button). */
	public String getStart() {
		final java.util.List<com.quarelia.util.SortableName> keys = StandardViewFactory2.create(this).getColumns();
		return keys.get(0).getText();
	}

	/** The last of the keys that the scheme's tile URLs are built from. */
	public String getEnd() {
		final java.util.List<com.quarelia.util.SortableName> keys = StandardViewFactory2.create(this).getColumns();
		return keys.get(keys.size() - 1).getText();
	}
}
