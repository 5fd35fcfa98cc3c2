/*
 * Three mark kinds, declared in the order area, line, point.
 */
package com.quarelia;

public enum MarkType {
	AREA,
	LINE,
	POINT;
}
