package com.quarelia.datamodel;

/**
 * A named part of a model's results, such as its summary value or the links it registers.
 */
public interface ResultSource2 {

	String getName();
}
