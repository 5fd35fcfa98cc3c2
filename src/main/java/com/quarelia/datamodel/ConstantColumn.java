package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;

import java.util.List;

/**
 * An added output column that holds the same value in every row, such as the name of the source
 * that the rows were read from.
 */
public class ConstantColumn extends RowValueBinder {

	private final Object value;

	public ConstantColumn(FieldMeta column, Object value) {
		super(column);
		this.value = value;
	}

	public ConstantColumn(String name, DataType2 dataType, FieldExtMeta extMeta, Object value) {
		this(new FieldMeta(name, dataType, extMeta), value);
	}

	@Override
	Object extractValue(List rawRow) {
		return value;
	}
}
