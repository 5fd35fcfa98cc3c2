/*
 * Immutable name and code pair whose text form is "name:code", or only the name when the code is
 * 4070.
 */
package com.quarelia;

class VersionedName {

	final String name;
	final int code;

	public VersionedName(String name, int code) {
		this.name = name;
		this.code = code;
	}

	@Override
	public String toString() {
		if (this.code == 4070) {
			return this.name;
		} else {
			return this.name + ":" + this.code;
		}
	}

}
