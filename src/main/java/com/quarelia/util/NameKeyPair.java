/*
 * Holder pairing a TokenType key with a name, both fixed at construction.
 */
package com.quarelia.util;

class NameKeyPair {
	final TokenType key;
	final String name;

	NameKeyPair(TokenType key, String name) {
		this.key = key;
		this.name = name;
	}
}
