package com.quarelia;

public enum RowColorKeys {
	BACKGROUND,
	BORDER,
	FOREGROUND,
	HIGHLIGHT;
}
