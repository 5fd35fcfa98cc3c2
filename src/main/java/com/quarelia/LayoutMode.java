package com.quarelia;

public enum LayoutMode {
	DEVICE_WIDTH,
	FIXED_COLUMN;
}
