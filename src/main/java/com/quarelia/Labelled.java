package com.quarelia;

/**
 * A component with a key and a name that it shows.
 */
public interface Labelled {

	String getKey();

	String getDisplayName();
}
