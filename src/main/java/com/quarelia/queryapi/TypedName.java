/*
 * Names a query item by a required Java type and a required name. getKey, which describe and
 * toString both return, joins the type's name and the item name with two strings from a static
 * table. resolve and findItems return null in this class, and evaluate and evaluateAll forward to
 * them. The class therefore supplies identifying text rather than lookup results.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.Objects;

public class TypedName implements QueryContext3 {

	private final String name;
	private final Class<?> type;
	/**
	 * Two-entry table filled once by the static initializer and read only by getKey.
	 */
	private static final String[] strings;

	// decodes the separators used by getKey()
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\t';
		int position = -1;
		if (encodedLength == 0) strings = decoded; else outer: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int key = 55;
			int decodeDone;
			if (charCount <= 1) {
				decodeDone = 0;
			} else {
				decodeDone = 1;
			}
			while (true) {
				if (decodeDone == 0) {
					int currentKey = key;
					char[] target = chars;
					int targetIndex = index;
					while (true) {
						char ch = target[targetIndex];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 72;
								break;
							case 1:
								mask = 49;
								break;
							case 2:
								mask = 98;
								break;
							case 3:
								mask = 89;
								break;
							case 4:
								mask = 119;
								break;
							case 5:
								mask = 87;
								break;
							default:
								mask = 113;
								break;
						}
						target[targetIndex] = (char) (ch ^ (currentKey ^ mask));
						index++;
						if (key != 0) {
							break;
						}
						currentKey = key;
						target = chars;
						targetIndex = key;
					}
					decodeDone = 1;
					continue;
				}
				if (charCount <= index) {
					String value = new String(chars).intern();
					decoded[count++] = value;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					strings = decoded;
					break outer;
				}
				decodeDone = 0;
			}
		}
	}

	TypedName(Class<?> type, String name) {
		// Checking both arguments here lets getKey dereference them without further checks; a null
		// throws NullPointerException at construction.
		this.type = Objects.requireNonNull(type);
		this.name = Objects.requireNonNull(name);
	}

	@Override
	public Filter2 resolve(SourceNode itemType, TraceNode sourceTrace, FieldList interpolationFields) {
		return null;
	}

	@Override
	public List<FieldMapping> findItems(SourceNode itemType, TraceNode sourceTrace, FieldList interpolationFields) {
		return null;
	}

	@Override
	public String getKey() {
		// Key order: the second table entry, the type's binary name from Class.getName, the first
		// table entry, then the name.
		return strings[1]+type.getName()+strings[0]+name+"";
	}

	@Override
	public Filter2 evaluate(SourceNode itemType, TraceNode sourceTrace, FieldList interpolationFields) {
		// Forwards to resolve, so in this class it yields null as well.
		return resolve(itemType, sourceTrace, interpolationFields);
	}

	@Override
	public List<FieldMapping> evaluateAll(SourceNode itemType, TraceNode sourceTrace, FieldList interpolationFields) {
		// Forwards to findItems, so in this class it also returns null.
		return findItems(itemType, sourceTrace, interpolationFields);
	}

	@Override
	public String describe() {
		return getKey();
	}

	@Override
	public String toString() {
		return getKey();
	}
	
	
}
