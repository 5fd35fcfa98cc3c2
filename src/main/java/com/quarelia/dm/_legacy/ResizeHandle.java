package com.quarelia.dm._legacy;

/**
 * The edge or corner of a resizable panel that the mouse drags.
 */
public enum ResizeHandle {
	LEFT,
	RIGHT,
	BOTTOM,
	BOTTOMLEFT,
	BOTTOMRIGHT
}
