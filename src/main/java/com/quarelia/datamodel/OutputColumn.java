package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

/**
 * An output field of a {@link ColumnBuildingTask} (the normalise block): either a copy of its source
 * field or, when it normalises, the source's numeric values scaled to the range 0 to 1 by the lowest
 * and highest value seen by {@link #update}.
 */
class OutputColumn {

	private final FormattedColumn source;

	private final String name;

	private final boolean normalise;

	private double min = Double.POSITIVE_INFINITY;

	private double max = Double.NEGATIVE_INFINITY;

	OutputColumn(FormattedColumn source, String name, boolean normalise) {
		this.source = source;
		this.name = name;
		this.normalise = normalise;
	}

	/** The output field: the source field under this column's name, a double where it normalises. */
	FieldMeta getField() {
		FieldMeta field = source.getSpec();
		field.name = name;
		if (normalise) {
			field.dataType = DataType2.DOUBLE;
		}
		return field;
	}

	/** Takes the source value of a record into the lowest and highest value. */
	void update(java.util.List<Object> record) {
		if (!normalise) {
			return;
		}
		Object value = record.get(source.columnIndex);
		if (value instanceof Number) {
			double v = ((Number) value).doubleValue();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
	}

	/** The output value of a record. */
	Object compute(java.util.List<Object> record) {
		Object value = record.get(source.columnIndex);
		if (!normalise) {
			return value;
		}
		if (!(value instanceof Number)) {
			return null;
		}
		double range = max - min;
		return range == 0 ? 0d : (((Number) value).doubleValue() - min) / range;
	}
}
