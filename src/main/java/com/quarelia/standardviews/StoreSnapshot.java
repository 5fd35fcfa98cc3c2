package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * The stores of a document's map as they stand when captured (StoreExporter): the store of the map, those of its
 * insets and the point of the map its view is placed at. A document keeps them among the options of its views
 * ({@link DataTable2#getOptionStore()}), under this class.
 */
class StoreSnapshot {

	MapStore store;
	MapStore[] insetStores;
	float x1;
	float y1;

	/** The stores the document keeps; an empty snapshot (no store) where it keeps none. */
	static StoreSnapshot capture(final DataTable2 document) {
		final Object kept = document.getOptionStore().lookup(StoreSnapshot.class, 0);
		return kept instanceof StoreSnapshot ? (StoreSnapshot) kept : new StoreSnapshot();
	}
}
