package com.quarelia;

public interface ViewOptions {

	TextStyle getTextStyle();

	LayoutMode getFontSpec();

	int getRowCount();

	int getColumnCount();

	int getGapX();

	int getGapY();

	boolean isWrapping();

	boolean isVisible4();

	int getAlignment();

}
