package com.quarelia;

/**
 * The kinds of tasks of an export.
 */
public enum TaskType {
	IMAGE
}
