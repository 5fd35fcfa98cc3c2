/*
 * Four constants whose ordinals follow declaration order, from DEVICES_VIEW at 0 to SELECTION at
 * 3.
 */
package com.quarelia;

public enum PanelKind {
	DEVICES_VIEW,
	LEFT,
	RIGHT,
	SELECTION;
}
