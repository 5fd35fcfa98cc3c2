/*
 * Records once, at class load, whether assertions are disabled for this class.
 */
package com.quarelia.util;

class AssertionFlags {
	/* package */ static final boolean assertionsDisabled = !AssertionFlags.class.desiredAssertionStatus();
}
