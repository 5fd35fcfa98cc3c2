/*
 * Turns one JSON HTTP response into a PageResult. It checks an error flag, reads a total count and
 * a continuation token, then builds one row per record by walking each field's key path through
 * the record. Arrays found along a path go to parseArray. Values that fail conversion are reported
 * through the SingleShotAction handler and become null. Every JSON key and message comes from a
 * static string table that is filled when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.queryapi.ErrorCode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;

public class RecordsParser extends HttpResponseParser {

	private final ObjectMapper mapper;
	/**
	 * Receives an error code, the field and the offending JSON whenever a value or array does not
	 * fit its field.
	 */
	private final SingleShotAction handler;

	RecordsParser(ObjectMapper mapper, FormatSettings context, SingleShotAction handler) {
		this.mapper = mapper;
		this.context = context;
		this.handler = handler;
	}

	private final FormatSettings context;
	
	@Override
	public PageResult parse(HttpEntity entity, List<Record2> fields) throws ContextException {
		try {
			JsonNode obj = mapper.readTree(entity.getContent());
			checkError (obj);
			
			// The count may be a plain integer or a wrapped value (see readCount), and it may be
			// null.
			Long totalCount = readCount (obj.get(strings[3]).get(strings[1]));
			
			final JsonNode nextPageToken = obj.get(strings[12]);
			// A zero count with no continuation token returns an empty page before the records
			// array is read.
			if (new Long(0).equals(totalCount) && nextPageToken==null)
				return new PageResult (totalCount, Collections.emptyList(), null);
			
			// Works on a copy of the field list. Arrays both inside records and along field paths
			// go to parseArray, a null value stays null, and a missing path step yields null
			// through noValue.
			final List<? extends List<Object>> records = parseRecords (obj, new ArrayList <>(fields), context, this::parseArray, this::parseArray, (r, f, p, v, c) -> v, this::noValue);
			
			return new PageResult (totalCount, records, nextPageToken.asText());
		}
		catch (ContextException x) {
			// Errors from checkError pass through unchanged, while Jackson and I/O failures are
			// wrapped by toContextException.
			throw x;
		}
		catch (JsonProcessingException x) {
			throw toContextException (x);
		}
		catch (IOException x) {
			throw toContextException (x);
		}
	}

	/**
	 * Returns the count when the node is an integral number, or when it is an object whose value
	 * is integral and whose type is text equal to one expected string; in every other case it
	 * returns null.
	 */
	private Long readCount(JsonNode countField) {
		if (countField == null)
			return null;
		if (countField.isIntegralNumber())
			return countField.asLong();
		final JsonNode value = countField.get(strings[8]);
		final JsonNode type = countField.get(strings[5]);
		if (!value.isIntegralNumber())
			return null;
		if (!type.isTextual())
			return null;
		if (!type.asText().equals(strings[7]))
			return null;
		return value.asLong();
	}

	/**
	 * Prints the whole response to stderr and throws when the response's error flag reads true.
	 */
	private void checkError(JsonNode json) throws ContextException {
		if (json.get(strings[13]).asBoolean()) {
			System.err.println (json);
			throw new ContextException (strings[2]);
		}
	}

	/**
	 * Builds one row per record with one column per field, in list order, so callers can match
	 * columns to fields by position. A null value first goes to onMissingValue. An ArrayNode then
	 * goes to onArrayInRecord, and any other value is converted by the field.
	 */
	private List<? extends List<Object>> parseRecords(JsonNode obj, List<Record2> fields, FormatSettings context, JsonHandler<ArrayNode> onArrayInRecord, JsonHandler<ArrayNode> onArrayInField, JsonHandler<Void> onMissingValue, JsonHandler<Void> onMissingField) throws ContextException {
		
		final ArrayNode records = (ArrayNode)obj.get(strings[11]).get(strings[3]);
		
		final List<List<Object>> result = new ArrayList <>(records.size());
		
		for (int r=0; r<records.size(); r++) {
			
			// Clears the error context before each record, as fetchAll does before each page.
			Errors.resetContext();

			final JsonNode rec = records.get(r).get(strings[6]);
			
			final List<Object> cols = new ArrayList <>(fields.size());
			for (final Record2 field: fields) {
			
				Object value = parseField (context, rec, field, onArrayInField, onMissingField);
				
				if (onMissingValue!=null && value==null) {
					value = onMissingValue.apply(rec, field, field.getPath(), null, context);
				}
				// Array results skip field.convert here, because parseArray converts its own
				// result when the array sits at the field's full path.
				if (onArrayInRecord!=null && value instanceof ArrayNode) {
					value = onArrayInRecord.apply(rec, field, field.getPath(), (ArrayNode) value, context);
				}
				
				else {
					
					// Copied into a final local so the fallback lambda can report the value before
					// conversion.
					final Object finalVal = value;
					
					value = field.convert(value, context, () -> {
						handler.runOnce (ErrorCode.UNEXPECTED_FIELD_VALUE, field, finalVal);
						return null;
					});
				}
				
				cols.add(value);
			}
			
			result.add(cols);
		}
		
		return result;
	}

	/**
	 * Follows the field's path from the record node. At the last key it returns toJavaValue of
	 * that value, or null if the key is absent. At an earlier key holding an array, onArrayInField
	 * gets the path prefix before that key: for path [a,b,c] with b an array, the prefix is [a].
	 * If the handler returns an object node, the walk continues from it; otherwise onMissingField
	 * decides the result.
	 */
	private Object parseField(FormatSettings context, JsonNode recordJson, Record2 field, JsonHandler<ArrayNode> onArrayInField, JsonHandler<Void> onMissingField) {
		
		JsonNode obj = recordJson;
		
		final List<String> path = field.getPath();
		assert !path.isEmpty();
		for (int p=0; p<path.size(); p++) {
			final String key = path.get(p);
			
			if (p==path.size()-1)
				return obj.has(key) ? toJavaValue (obj.get(key)) : null;
			
			if (obj.has(key)) {
			
				final JsonNode node = obj.get(key);
				
				if (node instanceof ArrayNode) {
					
					Object value = onArrayInField.apply(obj, field, path.subList(0, p), (ArrayNode)node, context);
					
					if (value instanceof ObjectNode) {
						obj = (ObjectNode) value;
						continue;
					}
					
					else if (value!=null)
						System.err.println (strings[4]+value);

					return onMissingField.apply(recordJson, field, path.subList(0, p), null, context);
				}
				
				else obj = obj.get(key);
			}
			
			else
				return onMissingField.apply(recordJson, field, path.subList(0, p), null, context);
		}
		
		// Reachable only with an empty path, which the assertion rules out when assertions are
		// enabled.
		throw new IllegalStateException ();
	}

	/**
	 * Maps JSON scalars to Long, Double, Boolean, String or Integer. Arrays stay as ArrayNode so
	 * callers can route them to the array handlers, and objects become their JSON text.
	 */
	private Object toJavaValue(JsonNode node) {
		
		if (node.isNull())
			return null;
		
		if (node.isLong())
			return node.asLong();
		
		if (node.isDouble())
			return node.asDouble();

		if (node.isBoolean())
			return node.asBoolean();
		
		if (node.isTextual())
			return node.asText();
		
		if (node.isFloat())
			return node.asDouble();
		
		if (node.isInt())
			return node.asInt();
		
		if (node.isArray())
			return node;
		
		return node.toString();
	}

	private Object noValue(JsonNode recordJson, Record2 field, List<String> path, Void data, FormatSettings context) {
		
		return null;
	}

	
	/**
	 * fullPath1 tells an array at the field's own position from one on an intermediate step. A
	 * STRING field at its full path gets all items joined with a separator. Every other case
	 * reports an unexpected-array code and keeps only the first element, descending through nested
	 * arrays, so [[5,6],7] yields 5 and an empty array yields null.
	 */
	private Object parseArray (JsonNode recordJson, Record2 field, List<String> path, ArrayNode arrayJson, FormatSettings context) {
		
		final boolean fullPath1 = path.equals(field.getPath());
		
		if (fullPath1) {
			if (field.getType() != DataType2.STRING)
				handler.runOnce (ErrorCode.UNEXPECTED_NON_TEXT_ARRAY, field, arrayJson);
		}
		
		else
			handler.runOnce (ErrorCode.UNEXPECTED_OBJECT_ARRAY, field, arrayJson);
		
		if (fullPath1 && field.getType() == DataType2.STRING) {
			StringBuilder result = new StringBuilder();
			for (int a=0; a<arrayJson.size(); a++) {
				
				if (a!=0)
					result.append(strings[0]);
				
				final JsonNode item = arrayJson.get(a);
				if (item.isNull())
					result.append(strings[9]);

				// Text items are appended as their text and other items as their JSON form.
				String value = item.isTextual() ? item.asText() : item.toString();
				if (item.isTextual()) {
					value = item.asText();
					if (value.contains(strings[10]) || value.contains(""))
						value = item.toString();
				}
				else
					value = item.toString();
				result.append(value);
			}
			
			return result.toString();
		}
		
		else {
			
			// descend through nested arrays, keeping only the first element
			JsonNode topOnly = arrayJson;
			while (topOnly instanceof ArrayNode) {
				final int size = ((ArrayNode)topOnly).size();
				if (size==0)
					return null;
				topOnly = ((ArrayNode)topOnly).get(0);
			}
			
			// At the full path the element is converted by the field, with null as the fallback.
			// On an intermediate step the raw node is returned so that parseField can continue
			// from it when it is an object.
			if (fullPath1)
				return field.convert(toJavaValue(topOnly), context, () -> null);
			
			else
				return topOnly;
		}
	}

	/**
	 * The table is indexed by position throughout the class and filled once in the static block
	 * below.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		final String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		int pos = -1;
		int salt = 41;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 79;
						break;
					case 1:
						mask = 21;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 12;
						break;
					case 5:
						mask = 38;
						break;
					default:
						mask = 14;
						break;
				}
				chars[j] = (char) (chars[j] ^ (salt ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = 10;
			pos = -1;
			salt = 66;
		}
		strings = decoded;
	}
}
