package com.quarelia.dm._legacy;

/** Whether the COM bridge that drives Excel works on this machine (its native library loads). */
class AccessRule {

	private AccessRule() {
	}

	static boolean permits() {
		return NativeSupport.instance.isAvailable(null, false);
	}

	static boolean isPermitted() {
		return permits();
	}
}
