package com.quarelia.entity;

/**
 * What an admin app search result matched: the name of a task, action, category or option, a title, a description or documentation, or a project automation schedule.
 */
public enum MatchTarget implements ScrollConstants {
	TASK_NAME,
	PROJ_AUTOMATION_SCHEDULE,
	ACTION_NAME,
	CATEGORY_NAME,
	OPT_DISPLAY_NAME,
	SECTION_TITLE,
	DESCRIPTION,
	DOCUMENTATION
}
