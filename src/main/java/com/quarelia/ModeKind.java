/*
 * Three run modes; MessagePopupWindow shows its message twice as long under DEV.
 */
package com.quarelia;

public enum ModeKind {
	AUTOMATION,
	DEV,
	NORMAL;
}
