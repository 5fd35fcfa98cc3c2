package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

/**
 * The store of a map's shapes as a map view keeps it: that of the map itself or of one of its insets
 * ({@link InsetStoreConfig}).
 */
public class MapStore extends Bean {

	public MapStore() {
	}
}
