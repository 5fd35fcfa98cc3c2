package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;

import java.awt.geom.Point2D;

/**
 * Base of the stored configurations of a map view's stores: the map's own store and those of its insets. The
 * configuration is a value of the view that is neither selected nor dragged on the map.
 */
public abstract class StoreConfigBase extends Bean implements StandardViewOptions {

	/** The store of the map itself. */
	protected MapStore store;

	/** The stores of the map's insets. */
	protected MapStore[] insetStores;

	protected StoreConfigBase() {
	}

	protected StoreConfigBase(StoreConfigBase copyFrom, CopyMarker marker) {
		copyValuesFrom(copyFrom);
	}

	protected void copyValuesFrom(StoreConfigBase copyFrom) {
		store = copyFrom.store;
		insetStores = copyFrom.insetStores == null ? null : copyFrom.insetStores.clone();
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public boolean isDraggable() {
		return false;
	}

	/** Not dragged: the configuration has no place on the map. */
	@Override
	public void moveTo(Point2D.Float point) {
	}

	/** Not selected: the configuration has no place on the map. */
	@Override
	public void selectAt(Point2D.Float point) {
	}
}
