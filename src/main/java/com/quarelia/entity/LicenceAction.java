package com.quarelia.entity;

/**
 * The licence action that the activation page has under way.
 */
public enum LicenceAction {
	ACTIVATE,
	REFRESH,
	DEACTIVATE
}
