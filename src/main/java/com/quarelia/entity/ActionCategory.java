package com.quarelia.entity;

/**
 * The groups under which the scheduler offers its actions: general ones, actions on project files of either format, and actions on folders.
 */
public enum ActionCategory {
	GENERIC,
	IOX_FILE_ACTIONS,
	IOK_FILE_ACTIONS,
	FOLDER_ACTIONS
}
