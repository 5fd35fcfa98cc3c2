package com.quarelia.dm._legacy;

/**
 * Gives the text that the items of a picker must contain to be listed; null
 * or empty lists all.
 */
public interface FilterTextProvider {

	String getDisplayText();
}
