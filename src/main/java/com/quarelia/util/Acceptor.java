/*
 * Base filter that accepts every object and rejects every coordinate pair.
 */
package com.quarelia.util;

public class Acceptor {

	final static Acceptor DEFAULT = new Acceptor();

	public boolean accepts(Object obj) {
		return true;
	}

	public boolean accepts(int x, int y) {
		return false;
	}
}
