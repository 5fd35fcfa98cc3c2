package com.quarelia;

import java.util.List;

/**
 * Told of the records that a reader of overlay (shape) data goes through: each change of
 * an item, and the records of each feature type with their coordinate system.
 */
public interface RecordListener {

	void onChange(ItemHolder item, Object[] context);

	void collect(CoordinateSystem cs, FeatureType type, List<StringTable5> records);
}
