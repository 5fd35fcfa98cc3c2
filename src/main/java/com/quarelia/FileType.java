package com.quarelia;

/** The unit of a dimension setting's value (DimensionSettingsPanel): pixels, or a percentage of the whole. */
public enum FileType {
	PIXELS,
	PERCENT
}
