/*
 * Walks a parsed Gson tree from the top down and counts the nodes it accepts. Each object level
 * first has hasAllowedType check that a type member is a string among the allowed names, then
 * requires a member and checks that it is an array or object before descending. The list methods
 * walk arrays element by element, nesting number lists inside argument lists, nested lists and
 * lists of nested lists. A failed check goes to reportError and that level returns 0. An unknown
 * operation name throws instead.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

import java.util.Arrays;

public class JsonExpressionValidator {
	
	/**
	 * When false, an entry whose expression member is JSON null counts 0 with no report; when
	 * true, that null fails the object check below and is reported.
	 */
	private final boolean allowNull;
	
	/**
	 * Member names, type names and the error message, looked up by fixed index; filled once by the
	 * static block and shared by all instances.
	 */
	private static final String[] STRINGS;
	
	// decodes the string table
	static {
		String[] decoded = new String[21];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\b';
		int position = -1;
		// Chunks are read one after another, and the char that follows each chunk gives the length
		// of the next one.
		if (encoded.length() == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 89;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int key = seed;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = key;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							// Pass 0 stores the string and ends the loop when the text runs out;
							// the first pass instead switches to a second text with seed 86 and
							// continues as pass 0.
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\b';
									position = -1;
									break;
							}
							seed = 86;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = key;
					char[] target = buffer;
					int offset = index;
					while (true) {
						char[] current = target;
						int slot = offset;
						int mixKey = keyValue;
						char original = target[offset];
						int salt;
						// The salt cycles through seven fixed values by character position, so
						// equal chars at different offsets are XORed with different values.
						switch (index % 7) {
							case 0:
								salt = 52;
								break;
							case 1:
								salt = 36;
								break;
							case 2:
								salt = 106;
								break;
							case 3:
								salt = 126;
								break;
							case 4:
								salt = 80;
								break;
							case 5:
								salt = 105;
								break;
							default:
								salt = 83;
								break;
						}
						// Each char is XORed with both the seed and the positional salt, in place
						// in the chunk's copy of its chars.
						current[slot] = (char) (original ^ (mixKey ^ salt));
						index++;
						if (key != 0) {
							pending = 1;
							break;
						}
						keyValue = key;
						target = buffer;
						offset = key;
					}
				}
			}
		}
	}
	
	public JsonExpressionValidator(final boolean allowNull) {
		this.allowNull = allowNull;
	}
	
	/**
	 * Returns 1 for the root plus what validateArray counts; an unaccepted type, a missing member
	 * or a non-array member yields 0 after a report.
	 */
	public int validateRoot(final JsonObject json) {
		if (hasAllowedType(json, STRINGS[16])) {
			return 0;
		}
		if (!json.has(STRINGS[7])) {
			reportError();
			return 0;
		}
		final JsonElement exprs = json.get(STRINGS[19]);
		if (!exprs.isJsonArray()) {
			reportError();
			return 0;
		}
		return 1 + validateArray(exprs.getAsJsonArray());
	}
	
	/**
	 * Sums validateEntry over the elements; an empty array or a non-object element reports and
	 * returns 0, dropping any sum gathered so far.
	 */
	int validateArray(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int total = 0;
		int index = 0;
		while (index < array.size()) {
			final JsonElement notNull = array.get(index);
			if (!notNull.isJsonObject()) {
				reportError();
				return 0;
			}
			total += validateEntry(notNull.getAsJsonObject());
			index++;
			if (beans == null) {
				break;
			}
		}
		return total;
	}
	
	/**
	 * Returns 1 plus the expression's count when the entry holds an object, and 0 otherwise.
	 */
	int validateEntry(final JsonObject json) {
		if (hasAllowedType(json, STRINGS[12])) {
			return 0;
		}
		if (!json.has(STRINGS[3])) {
			reportError();
			return 0;
		}
		final JsonElement exprElement = json.get(STRINGS[0]);
		// a null entry is skipped silently unless allowNull is set
		if (exprElement.isJsonNull() && !this.allowNull) {
			return 0;
		}
		if (!exprElement.isJsonObject()) {
			reportError();
			return 0;
		}
		return 1 + validateExpression(exprElement.getAsJsonObject());
	}
	
	/**
	 * One type name routes to validateOperation; every other type that hasAllowedType accepts goes
	 * to validateOperands.
	 */
	int validateExpression(final JsonObject exprAsJson) {
		if (hasAllowedType(exprAsJson, GeoJsonTypes.TYPE_LIST)) {
			return 0;
		}
		final String exprType = exprAsJson.get(STRINGS[2]).getAsString();
		if (exprType.equals(STRINGS[9])) {
			return validateOperation(exprAsJson);
		}
		return validateOperands(exprAsJson);
	}
	
	/**
	 * Counts 1 for the operation itself plus whatever its operand array adds.
	 */
	int validateOperation(final JsonObject json) {
		if (hasAllowedType(json, STRINGS[5])) {
			return 0;
		}
		if (!json.has(STRINGS[20])) {
			reportError();
			return 0;
		}
		final JsonElement operandsElement = json.get(STRINGS[11]);
		if (!operandsElement.isJsonArray()) {
			reportError();
			return 0;
		}
		return 1 + validateOperandList(operandsElement.getAsJsonArray());
	}
	
	/**
	 * The operation name fixes how deeply the operand arrays must nest: a number list, a list of
	 * number lists, one level deeper, or two levels deeper. Two names share each of the middle two
	 * depths.
	 */
	int validateOperands(final JsonObject exprAsJson) {
		if (hasAllowedType(exprAsJson, GeoJsonTypes.TYPE_ORDER)) {
			return 0;
		}
		final String operation = exprAsJson.get(STRINGS[18]).getAsString();
		if (!exprAsJson.has(STRINGS[6])) {
			reportError();
			return 0;
		}
		final JsonElement o = exprAsJson.get(STRINGS[17]);
		if (!o.isJsonArray()) {
			reportError();
			return 0;
		}
		final JsonArray operands = o.getAsJsonArray();
		if (operation.equals(STRINGS[14])) {
			return 1 + validateNumberList(operands);
		}
		if (operation.equals(STRINGS[1])) {
			return 1 + validateArgumentList(operands);
		}
		if (operation.equals(STRINGS[10])) {
			return 1 + validateArgumentList(operands);
		}
		if (operation.equals(STRINGS[4])) {
			return 1 + validateNestedList(operands);
		}
		if (operation.equals(STRINGS[15])) {
			return 1 + validateNestedList(operands);
		}
		if (operation.equals(STRINGS[13])) {
			return 1 + validateNestedLists(operands);
		}
		// Reached only by an operation name matching none of the six, and thrown rather than
		// reported.
		throw new IllegalStateException();
	}
	
	/**
	 * Each element must be an object, checked by validateOperands; this list adds nothing of its
	 * own to the total.
	 */
	int validateOperandList(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int total = 0;
		int index = 0;
		while (index < array.size()) {
			final JsonElement operand = array.get(index);
			if (!operand.isJsonObject()) {
				reportError();
				return 0;
			}
			total += validateOperands(operand.getAsJsonObject());
			index++;
			if (beans == null) {
				break;
			}
		}
		return total;
	}
	
	/**
	 * Returns 1 for the whole list rather than one per number, so a long list of numbers counts
	 * the same as a short one.
	 */
	int validateNumberList(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int index = 0;
		while (index < array.size()) {
			final JsonElement numAsElement = array.get(index);
			if (!numAsElement.isJsonPrimitive()) {
				reportError();
				return 0;
			}
			final JsonPrimitive numAsPrimitive = numAsElement.getAsJsonPrimitive();
			if (!numAsPrimitive.isNumber()) {
				reportError();
				return 0;
			}
			index++;
			if (beans == null) {
				break;
			}
		}
		return 1;
	}
	
	/**
	 * Each element must itself be an array of numbers; the list adds 1 on top of the counts from
	 * its inner lists.
	 */
	int validateArgumentList(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int total = 0;
		int index = 0;
		while (index < array.size()) {
			final JsonElement listAsElement = array.get(index);
			if (!listAsElement.isJsonArray()) {
				reportError();
				return 0;
			}
			total += validateNumberList(listAsElement.getAsJsonArray());
			index++;
			if (beans == null) {
				break;
			}
		}
		return 1 + total;
	}
	
	/**
	 * When every element is visited, [[[1],[2]]] gives 1 + (1 + 1 + 1) = 4: one for this list, one
	 * for the argument list and one for each number list.
	 */
	int validateNestedList(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int total = 0;
		int index = 0;
		while (index < array.size()) {
			final JsonElement listAsElement = array.get(index);
			if (!listAsElement.isJsonArray()) {
				reportError();
				return 0;
			}
			total += validateArgumentList(listAsElement.getAsJsonArray());
			index++;
			if (beans == null) {
				break;
			}
		}
		return 1 + total;
	}
	
	/**
	 * One level deeper than validateNestedList; each element is handed to it, and 1 is added for
	 * this list.
	 */
	int validateNestedLists(final JsonArray array) {
		final Bean[] beans = JsonPayloads.getBeanCache();
		if (isEmptyArray(array)) {
			return 0;
		}
		int total = 0;
		int index = 0;
		while (index < array.size()) {
			final JsonElement listAsElement = array.get(index);
			if (!listAsElement.isJsonArray()) {
				reportError();
				return 0;
			}
			total += validateNestedList(listAsElement.getAsJsonArray());
			index++;
			if (beans == null) {
				break;
			}
		}
		return 1 + total;
	}
	
	/**
	 * Reports as a side effect when it returns true, so callers only need to return 0.
	 */
	private boolean isEmptyArray(final JsonArray array) {
		if (array.size() == 0) {
			reportError();
			return true;
		}
		return false;
	}
	
	// returns true, after reporting, when the type entry is missing, malformed or not one of the given names
	private boolean hasAllowedType(final JsonObject json, final String... allowedTypeNames) {
		if (!json.has(STRINGS[18])) {
			reportError();
			return true;
		}
		final JsonElement typeNameAsElement = json.get(STRINGS[18]);
		if (!typeNameAsElement.isJsonPrimitive()) {
			reportError();
			return true;
		}
		final JsonPrimitive typeNameAsPrimitive = typeNameAsElement.getAsJsonPrimitive();
		if (!typeNameAsPrimitive.isString()) {
			reportError();
			return true;
		}
		final String typeName = typeNameAsPrimitive.getAsString();
		// List.contains compares with String.equals, so names match exactly and case-sensitively.
		if (!Arrays.asList(allowedTypeNames).contains(typeName)) {
			reportError();
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the same fixed message whichever check failed; subclasses can override this to report
	 * failures differently.
	 */
	protected void reportError() {
		ErrorReporter2.report(STRINGS[8]);
	}
}
