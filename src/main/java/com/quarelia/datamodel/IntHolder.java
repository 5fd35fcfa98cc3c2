/*
 * Wraps a single int in an immutable object, fixed at construction.
 */
package com.quarelia.datamodel;

class IntHolder {

	final int value;

	IntHolder(int value) {
		this.value = value;
	}

}
