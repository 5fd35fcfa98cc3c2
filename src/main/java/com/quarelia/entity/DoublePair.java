/*
 * An immutable pair of doubles, set once by the constructor.
 */
package com.quarelia.entity;

final class DoublePair {

	final double first, second;

	DoublePair(double a, double b) {
		this.first = a;
		this.second = b;
	}
	
}
