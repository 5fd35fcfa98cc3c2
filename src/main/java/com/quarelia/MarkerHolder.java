package com.quarelia;

import com.quarelia.bean.BeanMarker;

/**
 * Holds the bean markers that the header panes set (HeaderPaneFactory) and the mnemonic buttons' loops read
 * (MnemonicFocusButton): set from the start (empty), so that the loops run through.
 */
public final class MarkerHolder {

	private static BeanMarker[] markers = new BeanMarker[0];

	private MarkerHolder() {
	}

	public static BeanMarker[] getMarkers() {
		return markers;
	}

	public static void setMarkers(final BeanMarker[] markers) {
		MarkerHolder.markers = markers;
	}
}
