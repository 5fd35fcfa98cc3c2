/*
 * An enum with the single constant SIDEBAR, the placement that Menus.createPropertyMenu takes.
 */
package com.quarelia;

public enum MenuPlacement {
	SIDEBAR;
}
