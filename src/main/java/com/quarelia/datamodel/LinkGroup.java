package com.quarelia.datamodel;

/** Holds the flag that {@link HashKey} reads and raises when it refreshes without a bean registry. */
final class LinkGroup {

	private static int initFlag;

	private LinkGroup() {
	}

	static int checkInit() {
		return initFlag;
	}

	static void setInitFlag(int flag) {
		initFlag = flag;
	}
}
