package com.quarelia;

class StateFlags {

	static int[] current() {
		return null;
	}
}
