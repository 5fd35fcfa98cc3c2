/*
 * Provides one shared TreeSearcher, built with a null argument through a private constructor.
 */
package com.quarelia.datamodel;

public class EmptyDimension extends TreeSearcher {
	private EmptyDimension() {
		super(null);
	}
	public static final EmptyDimension INSTANCE = new EmptyDimension();
}
