/*
 * Exception type that adds no fields or behavior to BaseException.
 */
package com.quarelia.datamodel;

public class DefaultPhase extends BaseException {
	public DefaultPhase() {
	}
}
