package com.quarelia;

import com.quarelia.bean.BeanState;

/**
 * Run-wide state markers of the window and logging set-up; unset until a caller stores them.
 */
public final class StateHolder {

	private static volatile String token;

	private static volatile BeanState[] states;

	private StateHolder() {
	}

	public static void setToken(String value) {
		token = value;
	}

	public static BeanState[] getStates() {
		return states;
	}

	public static void setStates(BeanState[] value) {
		states = value;
	}
}
