package com.quarelia;

/**
 * Where the files that a project's upload actions receive are stored.
 */
public enum FieldPickerBase {
	WITHIN_PROJECT,
	PROJECT_FOLDER;
}
