package com.quarelia.datamodel;

/**
 * When a block's requirements ({@link ChartLayouts#builder}) let its inputs' fields be updated.
 */
public enum UpdatePolicy {
	ALWAYS
}
