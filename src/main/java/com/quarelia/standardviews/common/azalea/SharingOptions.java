package com.quarelia.standardviews.common.azalea;

import com.quarelia.bean.Bean;

/** Holds the shared view table that the composite data series consult; none is registered until one is set. */
public class SharingOptions {

	private static Bean[] sharedView;

	public static Bean[] getSharedView() {
		return sharedView;
	}
}
