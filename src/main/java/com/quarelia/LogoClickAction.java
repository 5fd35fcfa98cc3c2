/*
 * An enum with a single constant, BACK_TO_FILE_LIST, and no members.
 */
package com.quarelia;

public enum LogoClickAction {
	BACK_TO_FILE_LIST;
}
