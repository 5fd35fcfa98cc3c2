package com.quarelia.entity;

import java.text.MessageFormat;

/**
 * What an {@link AdminAppItemSaveStateNotification} tells of the saving of an admin item, such as a scheduler task
 * that {@link TaskSynchronizer} merges between the client and the server.
 */
public enum Scenario {
	/** The save failed with an error whose own message the notification carries. */
	CUSTOM_ERROR("{0}"),
	TASK_HAS_NO_NAME("Task {0} has no name"),
	UNMODIFIED_TASK_CREATED_ON_SERVER("Task {0} was created on the server"),
	UNMODIFIED_TASK_CHANGED_ON_SERVER("Task {0} was changed on the server"),
	UNMODIFIED_TASK_DELETED_ON_SERVER("Task {0} was deleted on the server"),
	NEW_TASK_CREATED_ON_CLIENT_SUCCESSFULLY_SAVED("Task {0} was saved"),
	NEW_TASK_CREATED_ON_CLIENT_ALREADY_EXISTS_ON_SERVER("Task {0} cannot be saved: a task of that name exists on the server"),
	EXISTING_TASK_SUCCESSFULLY_DELETED("Task {0} was deleted"),
	EXISTING_TASK_DELETED_ON_CLIENT_MODIFIED_ON_SERVER("Task {0} cannot be deleted: it was changed on the server"),
	EXISTING_TASK_MODIFIED_ON_CLIENT_SUCCESSFULLY_SAVED("Task {0} was saved"),
	EXISTING_TASK_MODIFIED_ON_CLIENT_CHANGED_ON_SERVER("Task {0} cannot be saved: it was changed on the server"),
	EXISTING_TASK_MODIFIED_ON_CLIENT_DELETED_ON_SERVER("Task {0} cannot be saved: it was deleted on the server"),
	EXISTING_TASK_ALREADY_RUNNING("Task {0} cannot be changed while it runs"),
	SCHEDULER_GLOBAL_SETTINGS_SUCCESSFULLY_SAVED("The scheduler settings were saved"),
	SCHEDULER_GLOBAL_SETTINGS_CANNOT_BE_SAVED("The scheduler settings cannot be saved: they were changed on the server");

	private final String pattern;

	Scenario(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * The message of the notification for the named item. The flag (a dry run, or a restore from the server) does
	 * not change the wording.
	 */
	public String format(String itemName, boolean dryRunOrRestore) {
		return MessageFormat.format(pattern, itemName == null ? "" : itemName);
	}
}
