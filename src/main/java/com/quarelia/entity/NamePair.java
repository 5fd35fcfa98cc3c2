/*
 * An immutable pair of strings, set once by the constructor.
 */
package com.quarelia.entity;

final class NamePair {

	final String first, second;

	NamePair(String a, String b) {
		this.first = a;
		this.second = b;
	}
	
}
