package com.quarelia.datamodel;

/**
 * Whether changes of a block's source data are detected: not at all, or automatically.
 */
public enum ChangeDetectionMode {
	NONE,
	AUTO_DETECT
}
