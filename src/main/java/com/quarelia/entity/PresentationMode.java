package com.quarelia.entity;

/**
 * How a serving folder's page is presented in the web browser (CurrentServingFolder.presentationMode).
 */
public enum PresentationMode {
	LIST
}
