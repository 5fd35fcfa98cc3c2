package com.quarelia;

import java.util.List;

/**
 * Takes the rows of a geometry source: it is first told the target coordinate system, the source's feature type and
 * the extra attributes of each row, then handed each row's geometry with the values of those attributes.
 */
public interface GeometryRowSink {

	void initialize(CoordinateSystem target, FeatureType inputReader, List<StringTable5> extraAttributes);

	void writeRow(ItemHolder row, Object[] values);
}
