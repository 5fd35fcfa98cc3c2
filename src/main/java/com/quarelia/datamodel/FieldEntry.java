package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

/**
 * One field of a field list ({@link AbstractSettings#fields}): its name and data type.
 */
public class FieldEntry {

	public String name;

	public DataType2 dataType;

	public FieldEntry() {
	}

	public FieldEntry(final String name, final DataType2 dataType) {
		this.name = name;
		this.dataType = dataType;
	}

	/** The column of the field, with no extended meta. */
	public FieldMeta getColumn() {
		return new FieldMeta(name, dataType, ExtendedMetaUtils.nullItem());
	}
}
