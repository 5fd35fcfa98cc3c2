/*
 * Builds an Avro record schema from a list of FieldMeta descriptors, one Avro field per descriptor
 * in list order. The record name and each field name pass through toAvroName, and a notice dialog
 * is shown whenever that changes a name. Every field becomes a union of its value type and null,
 * so any value may be absent. LONG, DOUBLE and STRING map to the matching Avro primitive, DATE
 * maps to a long that carries the timestamp-millis logical type, and any other data type stops the
 * build with an IllegalArgumentException.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.avro.LogicalTypes;
import org.apache.avro.Schema;
import org.apache.avro.Schema.Field;
import org.apache.avro.Schema.Type;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.MessageDialogs;

public class AvroSchemaBuilder {

	/**
	 * The record is created without a doc string and with isError set to false, in the given
	 * namespace.
	 */
	public static Schema createSchema(List<FieldMeta> fieldsList, String name, String namespace) {
		CompressionType.current();
		List<Field> avroFields = createFields(fieldsList);
		
		String avroName = toAvroName(name);
		// The user is told the final name that the schema uses, so the written data can be matched
		// back to the requested name.
		if (!avroName.equals(name)) MessageDialogs.showNotice(messages[4], messages[2] + avroName + messages[6]);
		Schema avroSchema = Schema.createRecord(avroName, null, namespace, false, avroFields);
		
		if (Bean.getRegistryInstance() == null) {
			CompressionType.setCurrent(new Bean[3]);
		}
		return avroSchema;
	}
	
	/**
	 * Fields are appended in the order of fieldsList, so the Avro field order follows the
	 * descriptor order.
	 */
	private static List<Field> createFields(List<FieldMeta> fieldsList) {
		Bean[] flags = CompressionType.current();
		List<Field> avroFields = new ArrayList();
		for (FieldMeta fieldMeta : fieldsList) {
			Field f = createField(fieldMeta);
			avroFields.add(f);
			if (flags != null) break;
		}
		return avroFields;
	}
	
	private static Field createField(FieldMeta fieldMeta) {
		String name = fieldMeta.name;
		String avroName = toAvroName(name);
		
		// This notice names both the original and the adjusted field name.
		if (!name.equals(avroName)) MessageDialogs.showNotice(messages[5], messages[7] + name + messages[0] + avroName + messages[1]);
		if (fieldMeta.dataType == DataType2.LONG) {
			return createNullableField(avroName, Schema.create(Type.LONG));
		} else if (fieldMeta.dataType == DataType2.DOUBLE) {
			return createNullableField(avroName, Schema.create(Type.DOUBLE));
		} else if (fieldMeta.dataType == DataType2.STRING) {
			return createNullableField(avroName, Schema.create(Type.STRING));
		} else if (fieldMeta.dataType == DataType2.DATE) {
			// With the timestamp-millis logical type, Avro readers read the long as milliseconds
			// since the Unix epoch instead of a plain number.
			Schema schema = Schema.create(Type.LONG);
			LogicalTypes.timestampMillis().addToSchema(schema);
			return createNullableField(avroName, schema);
		} else {
			// The message includes the data type that has no mapping.
			throw new IllegalArgumentException(messages[3] + fieldMeta.dataType);
		}
	}
		
	/**
	 * Copies the first char only if it is a letter or underscore, and later chars only if they are
	 * letters, digits or underscores. An empty name throws StringIndexOutOfBoundsException at
	 * charAt(0).
	 */
	private static String toAvroName(String name) {
		StringBuilder dst = new StringBuilder();
		Bean[] flags = CompressionType.current();
		if (Character.isLetter(name.charAt(0)) || name.charAt(0) == '_') {
			dst.append(name.charAt(0));
		} else {
			dst.append("");
		}
		for (int idx = 1; idx < name.length(); ++idx) {
			if (Character.isLetterOrDigit(name.charAt(idx)) || name.charAt(idx) == '_') {
				dst.append(name.charAt(idx));
			} else {
				dst.append("");
			}
			if (flags != null) break;
		}
		return dst.toString();
	}

	private static Field createNullableField(String name, Schema schema) {
		// The value schema is the first branch of the union and null is the second, and the field
		// is created without a default value.
		final Schema union = Schema.createUnion(new Schema[] { schema , Schema.create(Type.NULL)});
		return new Field(name, union); 
	}

	/**
	 * Notice titles, notice texts and the exception prefix, indexed by the constant positions used
	 * above.
	 */
	private static final String[] messages;
	// Decodes the message table
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		int pos = -1;
		int key = 60;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			char[] chars = data.substring(++pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				int mask;
				switch (idx % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 118;
					break;
				}
				chars[idx] = (char) (chars[idx] ^ (key ^ mask));
				idx++;
			} while (idx < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 38;
			pos = -1;
			key = 19;
			lastPart = true;
		}
		messages = decoded;
	}
}
