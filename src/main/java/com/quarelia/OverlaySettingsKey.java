/*
 * An enum with the single constant OVERLAY_ID and no further members.
 */
package com.quarelia;

public enum OverlaySettingsKey {
	OVERLAY_ID;
}
