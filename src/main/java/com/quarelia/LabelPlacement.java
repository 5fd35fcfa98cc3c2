/*
 * Three places a label can take: header, title or value.
 */
package com.quarelia;

public enum LabelPlacement {
	HEADER,
	TITLE,
	VALUE;
}
