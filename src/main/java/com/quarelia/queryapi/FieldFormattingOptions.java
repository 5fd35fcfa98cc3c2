/*
 * Builds display-formatting options for a field from either a request's formatting state or a bare
 * field type, returning an empty Optional when no options apply. The public factories funnel into
 * the private create method, which picks the subclass from the data type. fromFieldMapping uses
 * the request's own DataFormatOptions, while forType starts from a fresh default instance.
 * Subclasses report which field types they can format.
 */
package com.quarelia.queryapi;

import com.quarelia.DataFormatOptions;
import com.quarelia.RequestContext;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.DataType2;

import java.util.Optional;
import java.util.Set;

@ApiNameAnnotation( "Describes a how field should be formatted when displayed" )
@TypeInfo( group = "QueryApi", value = "FieldFormattingOptions" )
@SupportedClasses({RequestContext.class, DataFormatOptions.class})
public abstract class FieldFormattingOptions extends QueryApiBean {
	public FieldFormattingOptions() {
	}

	/**
	 * Returns the field types that could support these formatting options.
	 */
	abstract public Set<FieldType2> getSupportedTypes();

	// Uses the request state as the formatting settings and its connection value as the data type,
	// so the result follows whatever type the request carries.
	public static Optional<FieldFormattingOptions> fromFieldMapping(RequestContext t) {
		return create(t.getState(), t.getConnection());
	}

	// Maps each field type to a data type and uses default settings: NUMBER and RANGE_NUMBER
	// become DOUBLE, DATE and RANGE_DATE become DATE, and TEXT becomes STRING, for which create
	// always returns empty; any other value throws.
	public static Optional<FieldFormattingOptions> forType(FieldType2 fieldType) {
		if (fieldType == FieldType2.NUMBER || fieldType == FieldType2.RANGE_NUMBER) {
			return create(new DataFormatOptions(), DataType2.DOUBLE);
		} else if (fieldType == FieldType2.DATE || fieldType == FieldType2.RANGE_DATE) {
			return create(new DataFormatOptions(), DataType2.DATE);
		} else if (fieldType == FieldType2.TEXT) {
			return create(new DataFormatOptions(), DataType2.STRING);
		} else {
			throw new IllegalStateException(FieldFormattingOptions.typeErrorPrefix+fieldType);
		}
	}

	// Returns null only when create returns empty, such as for TEXT; unsupported types still throw
	// from forType.
	public static FieldFormattingOptions forTypeOrNull(FieldType2 t) {
		return forType(t).orElse(null);
	}


	// A DATE type without a date pattern falls through to the empty branch, because only DOUBLE
	// and LONG reach the numeric branch.
	private static Optional<FieldFormattingOptions> create(DataFormatOptions connection, DataType2 t) {
		if (t == DataType2.DATE && connection.datePattern != null) {
			return Optional.of(new DateFieldFormattingOptions(connection.datePattern));
		} else if (t == DataType2.DOUBLE || t == DataType2.LONG) {
			NumericFieldFormattingOptions c = new NumericFieldFormattingOptions();
			c.decimalPlaces = connection.noDecimalPlaces;
			c.percent = connection.getShowAsPercent();
			c.thousandSeparator = connection.getShowThousandSeparator();
			// Treats empty prefix and suffix strings like null, so both are stored as null.
			c.prefix = connection.numberPrefix == null || connection.numberPrefix.isEmpty() ? null : connection.numberPrefix;
			c.suffix = connection.numberSuffix == null || connection.numberSuffix.isEmpty() ? null : connection.numberSuffix;
			c.negativeNumberFormat = connection.negativeNumberFormat;
			return Optional.of(c);
		} else {
			return Optional.empty();
		}
	}


	public FieldFormattingOptions( FieldFormattingOptions original, ArgumentHolder dummy) {
		// Hands null to the superclass in place of the dummy argument; this class adds no fields
		// of its own to copy.
		super( original, null );
	}
	
	@MethodAnnotation
	protected void copyFields( FieldFormattingOptions original ) {
		super.copyFields( original );
	}

	private static final String typeErrorPrefix;

	static {
		// each character is XOR-ed with a key cycling over seven values
		char[] chars = "".toCharArray();
		// Each character is XOR-ed with 89 and with the key at index i % 7; the length check skips
		// the do-while loop, which would otherwise touch index 0 of a zero-length array.
		int[] keys = {91, 65, 106, 64, 87, 116, 44};
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 89 ^ keys[i % 7];
			i++;
		} while (i < chars.length);
		typeErrorPrefix = new String(chars).intern();
	}
}
