/*
 * Reads one Parquet column cell as a Double, choosing the conversion from the column's physical
 * type: DOUBLE is read directly, FLOAT is widened, and a decimal-annotated value is turned into a
 * double through BigDecimal. Any other layout throws UnsupportedOperationException naming the
 * physical type.
 */
package com.quarelia.datamodel;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.io.api.Binary;
import org.apache.parquet.schema.LogicalTypeAnnotation.DecimalLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;

class DoubleColumnReader2 extends ParquetColumnReader<DecimalLogicalTypeAnnotation, Double> {

	DoubleColumnReader2(FormatSettings storageContext, String columnName, PrimitiveType parquetType, DecimalLogicalTypeAnnotation logicalType, String parquetPath, Map<String, FieldExtMeta> colMeta) {
		super(storageContext, columnName, DataType2.DOUBLE, parquetType, logicalType, parquetPath, colMeta);
	}

	@Override
	public Double decode(SimpleGroup simpleGroup) {

		PrimitiveTypeName valueType = primitiveType.getPrimitiveTypeName();

		// case DOUBLE
		if (valueType==PrimitiveTypeName.DOUBLE) {
			// Reads index 0 of the field in the group, so a repeated field yields only its first
			// element.
			return simpleGroup.getDouble(column.name, 0);
		}
		if (valueType==PrimitiveTypeName.FLOAT) {
			return (double) simpleGroup.getFloat(column.name, 0);
		}
		
		// case DECIMAL
		if (logicalType instanceof DecimalLogicalTypeAnnotation) {
			// The scale is taken from the primitive type's own annotation, not from the
			// logicalType field tested above.
			DecimalLogicalTypeAnnotation decimalTypeAnnotation = (DecimalLogicalTypeAnnotation) primitiveType.getLogicalTypeAnnotation();
			int scale = decimalTypeAnnotation.getScale();
			Binary binary = simpleGroup.getBinary(column.name, 0);
			// Parquet stores an unscaled decimal as big-endian two's-complement bytes, which this
			// BigInteger constructor reads; e.g. bytes 0x04 0xD2 (1234) with scale 2 give 12.34.
			java.math.BigInteger unscaledVal = new java.math.BigInteger(binary.getBytes());
			// doubleValue can round decimals with more significant digits than a double holds.
			return new BigDecimal(unscaledVal, scale).doubleValue();
		}
		
		// unsupported
		throw new UnsupportedOperationException(messagePrefix+valueType);
	}
	/**
	 * Prefix of the unsupported-type message, built by XOR-ing each char with 127 ^ a mask cycling
	 * over seven values.
	 */
	private static final String messagePrefix;
	// decodes the packed message text
	static{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 10; break;
			case 1: mask = 66; break;
			case 2: mask = 20; break;
			case 3: mask = 49; break;
			case 4: mask = 92; break;
			case 5: mask = 13; break;
			default: mask = 103; break;
			}
			chars[i] = (char) (chars[i] ^ (127 ^ mask));
		}
		messagePrefix = new String(chars).intern();
	}
}
