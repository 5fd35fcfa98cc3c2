package com.quarelia;

/**
 * Where an error is shown.
 */
public enum ErrorDisplayMode {
	SHOW_ERROR_INSIDE_CONTENT,
	SHOW_ERROR_IN_DIALOG
}
