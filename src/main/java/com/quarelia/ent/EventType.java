package com.quarelia.ent;

/**
 * The logs that the server's log pages serve, and the actions on them. A log's name (toString) is the path
 * that its page is requested under; the services name their log files by it (getLogFiles).
 */
public enum EventType {
	LOG_LEVEL,
	ERASE_ALL,
	SERVER,
	STDERR,
	STDOUT,
	SCHEDULER,
	SCHEDULER_TASK_EVENT_CSV,
	SCHEDULER_TASK_CSV,
	MOBILEWEBAPP,
	MOBILEWEBAPP_ACCESS_LOG,
	USAGE_TRACKING_LOG,
	MOBILEWEBAPP_DEV_ACCESS_LOG,
	ADMINWEBAPP,
	QUERYAPI,
	QUERYSQL,
	RESOURCE_MANAGER,
	CUSTOM_BLOCK_EXEC,
	R_PACKAGE_INSTALLATION,
	PYTHON_PACKAGE_INSTALLATION,
	AI_NINJA_ASSISTANT_ACTIVE_CHATS,
	AI_LOG,
	AI_EXPENSES_LOG,
	WORKFLOW_EXEC_PERF,
	CLIENTS_EVENTS_LOG,
	AUDIT_LOG
}
