package com.quarelia;

public interface PathItem {

	/** The names that make up the item's path, outermost first. */
	String[] getNames();
}
