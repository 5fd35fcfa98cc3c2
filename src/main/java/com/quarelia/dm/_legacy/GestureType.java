package com.quarelia.dm._legacy;

/**
 * How the mouse acted on a node: a click (or move), or a press (or drag).
 */
public enum GestureType {
	CLICK_MOVE,
	PRESS_DRAG
}
