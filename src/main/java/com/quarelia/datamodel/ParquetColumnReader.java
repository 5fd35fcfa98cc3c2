/*
 * Builds one decoder per column of a Parquet schema and reads that column's value from a row
 * group. The static create factory checks a primitive field's logical annotation first, then its
 * physical type. It returns the matching subclass, or shows a notice and returns null for shapes
 * it does not handle. Each reader's constructor resolves the column's extended metadata and builds
 * its FieldMeta once. read checks that a value is present and passes the conversion to the
 * subclass's decode, and the message texts come from a static table filled when the class loads.
 */
package com.quarelia.datamodel;

import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.BsonLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.DateLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.DecimalLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.EnumLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.IntLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.IntervalLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.JsonLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.ListLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.MapKeyValueTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.MapLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.StringLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimeLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.TimestampLogicalTypeAnnotation;
import org.apache.parquet.schema.LogicalTypeAnnotation.UUIDLogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;
import org.apache.parquet.schema.PrimitiveType.PrimitiveTypeName;
import org.apache.parquet.schema.Type;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.DataException;
import com.quarelia.util.FormatSettings;

/**
 * LOGICAL_TYPE is the annotation a subclass receives, null when the column had none; VALUE_TYPE is
 * the Java type that decode returns.
 */
public abstract class ParquetColumnReader<LOGICAL_TYPE extends LogicalTypeAnnotation, VALUE_TYPE> {

	final FormatSettings context;	
	final PrimitiveType primitiveType;
	final LOGICAL_TYPE logicalType;
	/**
	 * Extended metadata for this column: the caller's entry for the column name if there is one,
	 * otherwise one built from the lineage source.
	 */
	final FieldExtMeta queryColumn;

	/**
	 * Built once in the constructor through createColumn; its name is the key read and decode use
	 * to find the field in a group.
	 */
	public final FieldMeta column;

	/**
	 * Returns a raw-typed reader, or null when the field is not supported, so callers must check
	 * for null. An unnamed field throws instead, and nested group fields are rejected, so only
	 * flat primitive columns get readers.
	 */
	public static ParquetColumnReader create(FormatSettings context, Type fieldType, String lineageUDC, Map<String, FieldExtMeta> udcLookup) throws DataException {
		
		final String name = fieldType.getName();
		if ((name == null) || (name.length() == 0)) throw new DataException(S(6));
		if (!fieldType.isPrimitive()) {
			logError(name, S(1));
			return null;
		}

		PrimitiveType primitive = fieldType.asPrimitiveType();
		LogicalTypeAnnotation logical = fieldType.getLogicalTypeAnnotation();
		PrimitiveTypeName type = primitive.getPrimitiveTypeName();

		// The annotation wins over the physical type, so an INT32 with a DATE annotation becomes a
		// DateColumn rather than an integer reader, and decimals of any physical type go to the
		// double reader.
		if (logical != null) {			
			if (logical instanceof StringLogicalTypeAnnotation) return new StringColumnReader(context, name, primitive, (StringLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			if (logical instanceof EnumLogicalTypeAnnotation) return new EnumColumnReader(context, name, primitive, (EnumLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			if (logical instanceof UUIDLogicalTypeAnnotation) {
				logError(name, S(3));
				return null;
			}			
			if (logical instanceof IntLogicalTypeAnnotation) return new IntLogicalColumn(context, name, primitive, (IntLogicalTypeAnnotation) logical, lineageUDC, udcLookup);						
			if (logical instanceof DecimalLogicalTypeAnnotation) return new DoubleColumnReader2(context, name, primitive, (DecimalLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			
			
			if (logical instanceof DateLogicalTypeAnnotation) return new DateColumn(context, name, primitive, (DateLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			if (logical instanceof TimeLogicalTypeAnnotation) return new TimeColumnReader(context, name, primitive, (TimeLogicalTypeAnnotation) logical, lineageUDC, udcLookup);			
			if (logical instanceof TimestampLogicalTypeAnnotation) return new TimestampColumnReader(context, name, primitive, (TimestampLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			if (logical instanceof IntervalLogicalTypeAnnotation) {
				logError(name, S(4));
				return null;
			}			
			if (logical instanceof JsonLogicalTypeAnnotation) return new JsonStringColumnReader(context, name, primitive, (JsonLogicalTypeAnnotation) logical, lineageUDC, udcLookup);
			if (logical instanceof BsonLogicalTypeAnnotation) {
				logError(name, S(9));
				return null;
			}			
			if (logical instanceof ListLogicalTypeAnnotation) {
				logError(name, S(7));
				return null;
			}

			if (logical instanceof MapLogicalTypeAnnotation) {																
				logError(name, S(0));
				return null;
			}		
			if(logical instanceof MapKeyValueTypeAnnotation) {				
				logError(name, S(8));
				return null;
			}

			// Any annotation not matched above is reported with its text form appended to the
			// message.
			String logicalS = logical.toString();

			logError(name, S(2) + logicalS);
			return null;			
		}

		// No LogicalType
		if (type==PrimitiveTypeName.INT32) return new IntLogicalColumn(context, name, primitive, null, lineageUDC, udcLookup);
		if (type==PrimitiveTypeName.INT64) return new IntLogicalColumn(context, name, primitive, null, lineageUDC, udcLookup);
		if (type==PrimitiveTypeName.DOUBLE) return new DoubleColumnReader2(context, name, primitive, null, lineageUDC, udcLookup);
		if (type==PrimitiveTypeName.FLOAT) return new DoubleColumnReader2(context, name, primitive, null, lineageUDC, udcLookup);
		if (type==PrimitiveTypeName.BINARY) return new StringColumnReader(context, name, primitive, null, lineageUDC, udcLookup);
		if (type==PrimitiveTypeName.BOOLEAN) return new BooleanColumnReader(context, name, primitive, lineageUDC, udcLookup);
		// INT96 carries no annotation here and is read as a timestamp by its own reader.
		if (type==PrimitiveTypeName.INT96) return new TimestampInt96Reader(context, name, primitive, lineageUDC, udcLookup);
		
		logError(name, S(10)+type);
		return null;
		
	}

	/**
	 * Reports an unsupported column as a user-facing notice titled with the column name, so create
	 * can return null instead of throwing.
	 */
	private static void logError(String name, String msg) {
		MessageDialogs.showNotice(S(5)+name+"", msg);
	}
	
	
	/**
	 * Order matters: context and queryColumn are assigned before createColumn runs, because
	 * overrides of createColumn read them while the subclass constructor has not yet finished.
	 * udcLookup must be non-null, and a missing entry for the name falls back to metadata built
	 * from lineageUDC.
	 */
	ParquetColumnReader(FormatSettings context, String originalName, DataType2 type, 
			PrimitiveType primitiveType, LOGICAL_TYPE logicalType, 
			String lineageUDC, Map<String, FieldExtMeta> udcLookup) {
		
		this.context = context;
		this.primitiveType = primitiveType;
		this.logicalType = logicalType;
				
		FieldExtMeta udcColumn = udcLookup.get(originalName);
		if (udcColumn==null) {
			udcColumn = ExtendedMetaUtils.ofSource(lineageUDC);			
		}
		this.queryColumn = udcColumn;

		this.column = createColumn(originalName, type, logicalType);
	}
	
	/**
	 * The base version wraps the name, the type and the resolved extended metadata and ignores the
	 * annotation, which is passed so overrides can adjust formatting from it.
	 */
	public FieldMeta createColumn(String originalName, DataType2 type, LOGICAL_TYPE lt) {
		return new FieldMeta(originalName, type, this.queryColumn);
	}
		
	/**
	 * A repetition count of zero means the row holds no value for this column, so it returns null
	 * without calling decode; decode can therefore assume a value exists at index 0.
	 */
	public final VALUE_TYPE read(SimpleGroup group) {
		if (group.getFieldRepetitionCount(this.column.name) == 0) {
			return null;
		}
		return decode(group);
	}

	/**
	 * Converts the present value of this column in the group; called only from read.
	 */
	abstract VALUE_TYPE decode(SimpleGroup group);
	
    /**
     * Set to 85 during class loading; only sequenceKey reads it.
     */
    private static int sequence;

	/**
	 * Indexed through S; the constant each error path passes selects its message.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: two segments of length-prefixed entries, each xored with its own base.
	static {
		setSequence(85);
		String[] decoded = new String[11];
		// The first segment fills slots from 0 and the second continues at the count the first
		// returned, so together they must hold at most eleven entries.
		int count = decodeSegment("", 22, 98, decoded, 0);
		decodeSegment("", 23, 78, decoded, count);
		STRINGS = decoded;
	}

	/**
	 * Each entry is cut at the current length, and every character is xored with base xored with a
	 * key that cycles through seven values by position. The result is interned into out, and the
	 * blob character after an entry gives the next entry's length. An empty blob leaves out
	 * untouched and returns count unchanged.
	 */
	private static int decodeSegment(String blob, int firstLength, int base, String[] out, int count) {
		int pos = 0;
		int len = firstLength;
		if (blob.isEmpty()) return count;
		while (true) {
			char[] carray = blob.substring(pos, pos + len).toCharArray();
			for (int j = 0; j < carray.length; j++) {
				int i;
				switch (j % 7) {
					case 0:
						i = 0x7e;
						break;
					case 1:
						i = 0x3e;
						break;
					case 2:
						i = 0x22;
						break;
					case 3:
						i = 0x07;
						break;
					case 4:
						i = 0x5e;
						break;
					case 5:
						i = 0x73;
						break;
					default:
						i = 0x7f;
						break;
				}
				carray[j] = (char) (carray[j] ^ (base ^ i));
			}
			out[count++] = new String(carray).intern();
			pos += len;
			// The blob must end exactly after an entry; a length that runs past the end makes
			// substring throw.
			if (pos >= blob.length()) {
				return count;
			}
			len = blob.charAt(pos);
			pos++;
		}
	}
	
	public static void setSequence(int s) {
		ParquetColumnReader.sequence = s;
	}
	
	public static int getSequence() {
		return ParquetColumnReader.sequence;
	}
	
	/**
	 * Returns 85 >> 1, which is 42, only while the sequence is zero; with the value set at class
	 * load it returns 0.
	 */
	public static int sequenceKey() {
		if (getSequence() == 0) return 85 >> 1;
		return 0;
	}
    
    /**
     * Throws ArrayIndexOutOfBoundsException for any index outside 0 to 10.
     */
    private static final String S(int i) {
        return STRINGS[i];
    }

}
