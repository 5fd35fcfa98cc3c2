package com.quarelia.datamodel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

/**
 * The fields an Esri address search answers for each address (the attributes of a located address, as the World
 * Geocoding Service names them); the value is the field's path in the answer.
 */
public enum AddressFields {
	ADDRESS_FIELD_1("Match_addr", DataType2.STRING),
	ADDRESS_FIELD_2("Addr_type", DataType2.STRING),
	ADDRESS_FIELD_3("Score", DataType2.DOUBLE),
	ADDRESS_FIELD_4("X", DataType2.DOUBLE),
	ADDRESS_FIELD_5("Y", DataType2.DOUBLE),
	ADDRESS_FIELD_6("StAddr", DataType2.STRING),
	ADDRESS_FIELD_7("Nbrhd", DataType2.STRING),
	ADDRESS_FIELD_8("City", DataType2.STRING),
	ADDRESS_FIELD_9("Subregion", DataType2.STRING),
	ADDRESS_FIELD_10("Region", DataType2.STRING),
	ADDRESS_FIELD_11("RegionAbbr", DataType2.STRING),
	ADDRESS_FIELD_12("Postal", DataType2.STRING),
	ADDRESS_FIELD_13("Country", DataType2.STRING),
	ADDRESS_FIELD_14("LongLabel", DataType2.STRING),
	ADDRESS_FIELD_15("PlaceName", DataType2.STRING),
	ADDRESS_FIELD_16("Type", DataType2.STRING);

	/** Every field by its value, in order. */
	public static final Map<String, NamedSource> ALL_FIELDS;

	static {
		final Map<String, NamedSource> fields = new LinkedHashMap<>();
		for (AddressFields field : values()) {
			fields.put(field.value, new NamedSource(new FieldMeta(field.fieldName, field.dataType, null), field.value));
		}
		ALL_FIELDS = Collections.unmodifiableMap(fields);
	}

	public final String value;

	private final String fieldName;

	private final DataType2 dataType;

	AddressFields(String fieldName, DataType2 dataType) {
		final Stack<String> path = new Stack<>();
		path.push("attributes");
		path.push(fieldName);
		this.value = AbstractScopedParams.joinPath(path);
		this.fieldName = fieldName;
		this.dataType = dataType;
	}
}
