package com.quarelia;

public interface ViewOptions {

	TextStyle getTextStyle();

	LayoutMode getLayoutMode();

	int getRowCount();

	int getColumnCount();

	int getGapX();

	int getGapY();

	boolean isWrapping();

	boolean isVisible4();

	int getAlignment();

	/** The order in which the views are tiled: down then across, or across then down. */
	TileOrder getTileOrder();

	int getTileWidth();

	int getTileHeight();

	int getHorizontalGap();

	int getVerticalGap();

	int getMinTileWidth();

	int getMinTileHeight();

	int getMaxTileWidth();

	int getMaxTileHeight();

	/** The accessor of a new session's values that copies the source table's values (SessionBuilder's default mode). */
	static ArrayAccessor getDefault() {
		return new ArrayAccessorImpl();
	}

	/** The accessor that gives a new session the source table's fields without their values (SessionBuilder's other mode). */
	static ArrayAccessor getAlternative() {
		return new ArrayEmptier();
	}

}
