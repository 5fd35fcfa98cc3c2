/*
 * Holds one static flag computed once from Validator's desired assertion status.
 */
package com.quarelia.datamodel;

class AssertionHelper {
	
	static final boolean assertionsEnabled = !Validator.class.desiredAssertionStatus();
	
}
