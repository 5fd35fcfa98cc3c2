/*
 * One matrix of doubles, built once by CacheFactory when the class loads.
 */
package com.quarelia.util;

class Matrices {

	static final double[][] table = CacheFactory.createMatrix();

	private Matrices() {
	}
}
