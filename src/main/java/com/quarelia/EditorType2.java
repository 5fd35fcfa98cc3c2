package com.quarelia;

/**
 * The kinds of editor of an action group.
 */
public enum EditorType2 {
	DEFAULT,
	INSTANCE,
	ACTION_GROUP
}
