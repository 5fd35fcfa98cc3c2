/*
 * Declares a two-constant enum; ordinals run DEPRECATED as zero, then HIDDEN as one.
 */
package com.quarelia;

public enum ModelStatus {
	DEPRECATED,
	HIDDEN;
}
