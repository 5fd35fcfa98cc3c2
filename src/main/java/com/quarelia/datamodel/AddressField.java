package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.Locale;

/**
 * The address fields that geocoding writes for each record (GeoRecordWriter): the place found, its coordinates
 * (latitude, longitude and the cartesian x, y, z) and its category. The key is the field's name, as the options'
 * address field list selects it.
 */
public enum AddressField {
	NAME(DataType2.STRING),
	BLANK(DataType2.STRING),
	LATITUDE(DataType2.DOUBLE),
	LONGITUDE(DataType2.DOUBLE),
	X(DataType2.DOUBLE),
	Y(DataType2.DOUBLE),
	Z(DataType2.DOUBLE),
	CATEGORY(DataType2.STRING);

	public final String key;

	public final DataType2 dataType;

	AddressField(DataType2 dataType) {
		this.key = name().toLowerCase(Locale.ROOT);
		this.dataType = dataType;
	}

	/** The field as a named source of the output: its key and data type. */
	public NamedSource toSource() {
		return new NamedSource(new FieldMeta(key, dataType, null), key);
	}
}
