package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * The shared bean state that the refresh scheduling consults; none is held while the server runs as usual.
 */
public final class StateHolder {

	private static Bean[] beanState = null;

	private StateHolder() {
	}

	public static Bean[] getBeanState() {
		return beanState;
	}
}
