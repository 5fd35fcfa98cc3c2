/*
 * Resolves the left and right field references of a field comparison condition against two table
 * schemas, giving a column index and a value class for each side. It throws as soon as a field
 * cannot be resolved. From the two classes it derives a type relation key. The right side, that
 * key and the condition's operator then form an index key.
 */
package com.quarelia;

public class ColumnPair {

	public final FieldCompareCondition spec;

	public final int leftIndex;
	public final Class leftClass;
	public final boolean leftUsesInternalName;

	public final int rightIndex;
	public final Class rightClass;
	public final boolean rightUsesInternalName;

	/**
	 * Type relation code for the left and right column classes, computed once by
	 * RowIndex.typeRelation.
	 */
	public final int key;

	/**
	 * Column index given to a side that names the internal type key instead of a schema field.
	 */
	public static final int DEFAULT_INDEX = 1;

	/**
	 * Exception message texts, filled by the static initializer and picked by index on the
	 * constructor's error paths.
	 */
	private static final String[] MESSAGES;

	// Decodes the message table from its packed, length-prefixed form
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int length = packed.length();
		// The first chunk's length is set here; each later length is read from the character that
		// follows the previous chunk.
		int chunkLength = 'z';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 27);
			if ((pos += chunkLength) >= length)
				break;
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		length = packed.length();
		chunkLength = '\u0012';
		pos = -1;
		while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), 77);
			if ((pos += chunkLength) >= length)
				break;
			chunkLength = packed.charAt(pos);
		}
		MESSAGES = decoded;
	}

	/**
	 * XORs each character with the seed combined with a mask chosen by position modulo seven, then
	 * interns the result; the do-while needs a non-empty chunk.
	 */
	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 124;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}


	public ColumnPair(FieldCompareCondition spec, DataTable2 leftSchema, DataTable2 rightSchema) {
		this.spec = spec;

		// Left
		if (spec.leftFieldUsesInternalName) {
			leftUsesInternalName = true;
			// An internal name is accepted only if it equals the type key's name; any other
			// internal name is rejected.
			if (com.quarelia.util.ValueUtils.equalObjects(spec.leftFieldName, FieldCompareCondition.TYPE_KEY.getName())) {
				leftIndex = DEFAULT_INDEX;
				leftClass = com.quarelia.util.ValueTypes.INTERNAL_KEY_CLASS;
			} else {
				throw new IllegalArgumentException(MESSAGES[3]+spec.leftFieldName);
			}
		} else {
			if (spec.leftFieldName==null)
				throw new com.quarelia.util.CodedException(MESSAGES[1]);
			leftUsesInternalName = false;
			leftIndex = leftSchema.indexOf(spec.leftFieldName);
			if (leftIndex<0)
				throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.format(MESSAGES[2], new Object[]{spec.leftFieldName}));
			leftClass = leftSchema.getColumnClass(leftIndex);
		}

		// Right
		if (spec.rightFieldUsesInternalName) {
			rightUsesInternalName = true;
			if (com.quarelia.util.ValueUtils.equalObjects(spec.rightFieldName, FieldCompareCondition.TYPE_KEY.getName())) {
				rightIndex = DEFAULT_INDEX;
				rightClass = com.quarelia.util.ValueTypes.INTERNAL_KEY_CLASS;
			} else {
				throw new IllegalArgumentException(MESSAGES[5]+spec.rightFieldName);
			}
		} else {
			if (spec.rightFieldName==null)
				throw new com.quarelia.util.CodedException(MESSAGES[4]);
			rightUsesInternalName = false;
			rightIndex = rightSchema.indexOf(spec.rightFieldName);
			if (rightIndex<0)
				throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.format(MESSAGES[0], new Object[]{spec.rightFieldName}));
			rightClass = rightSchema.getColumnClass(rightIndex);
		}

		// Matching IndexKey
		key = com.quarelia.RowIndex.typeRelation(leftClass, rightClass);
	}

	/**
	 * Only the right side's flag and index go into the key, together with the shared type relation
	 * and the operator.
	 */
	public com.quarelia.TypedValue2 toIndexKey() {
		return new com.quarelia.TypedValue2(rightUsesInternalName, rightIndex, key, spec.getOperator());
	}
}
