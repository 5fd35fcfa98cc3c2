/*
 * Maps every character to -1, whatever the input.
 */
package com.quarelia;

class EndOfStreamReader implements IntMapper {
	@Override
	public int map(int ch) {
		return -1;
	}
}
