package com.quarelia.util;

class AssertionFlags {
	/* package */ static final boolean assertionsDisabled = !AssertionHost.class.desiredAssertionStatus();
}
