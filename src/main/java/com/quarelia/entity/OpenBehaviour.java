package com.quarelia.entity;

/**
 * How the welcome app opens an app that an {@link AppDescription} describes.
 */
public enum OpenBehaviour {
	/** In a new browser tab (the default). */
	NEW_TAB
}
