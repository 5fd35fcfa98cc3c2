/*
 * Marker object whose text form is the single asterisk wildcard.
 */
package com.quarelia.datamodel;

class Wildcard {

	@Override
	public String toString() {
		return "*";
	}

}
