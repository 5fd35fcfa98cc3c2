package com.quarelia.util;

class NameKeyPair {
	final Key key;
	final String name;

	NameKeyPair(Key key, String name) {
		this.key = key;
		this.name = name;
	}
}
