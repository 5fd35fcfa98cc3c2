package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

/**
 * A field type that a custom block's field option accepts, as the block's manifest names it; each
 * stands for the {@link DataType2} of the block's option.
 */
public enum BlockFieldType {
	STRING(DataType2.STRING),
	DOUBLE(DataType2.DOUBLE),
	LONG(DataType2.LONG),
	DATE(DataType2.DATE);

	public final DataType2 internalDataType;

	BlockFieldType(DataType2 internalDataType) {
		this.internalDataType = internalDataType;
	}

	/**
	 * The manifest's field type for the given data type of a block's option, or null for null.
	 */
	public static BlockFieldType of(DataType2 dataType) {
		for (BlockFieldType value : values()) {
			if (value.internalDataType == dataType) {
				return value;
			}
		}
		return null;
	}
}
