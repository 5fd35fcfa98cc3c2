package com.quarelia;

/**
 * The kinds of entity that paging and permissions apply to.
 */
public enum Entity {
	DEFAULT,
	SERVICE
}
