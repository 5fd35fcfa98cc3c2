/*
 * An enumeration with two constants, SIMPLE_EDITING and RICH_EDITING.
 */
package com.quarelia;

public enum ResultPanelEditExperiences {
	SIMPLE_EDITING,
	RICH_EDITING;
}
