/*
 * Two enum constants, PARSING and SELECTION, carrying no fields or behaviour.
 */
package com.quarelia;

public enum PanelType {
	PARSING,
	SELECTION;
}
