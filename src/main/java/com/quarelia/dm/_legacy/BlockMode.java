package com.quarelia.dm._legacy;

/**
 * What to do with a dropped file that holds more than one table: ask the user, or make blocks for the first table only, for every table, or for all the tables appended.
 */
public enum BlockMode {
	PROMPT_USER,
	CREATE_BLOCK_FOR_FIRST_TABLE_ONLY,
	CREATE_BLOCK_FOR_EVERY_TABLE,
	CREATE_BLOCK_APPEND_ALL_TABLES
}
