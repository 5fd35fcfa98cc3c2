/*
 * Validates a Gson JSON value against a schema tree of TagSource nodes and gathers each mismatch
 * as a message prefixed with its path. collectErrors is the entry point and hands one shared list
 * to collectErrorsInto, which recurses through anyOf alternatives, object properties and array
 * items. When RuntimeFlags.get() returns non-null, each loop stops after its first recursion;
 * otherwise every issue is gathered.
 */
package com.quarelia;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Recursive checker of a JSON value against a schema.
 */
public final class JsonSchemaErrors {

	private JsonSchemaErrors() {}

	/** Walk the schema against the value and return the issues found (empty list = OK). */
	public static List<String> collectErrors(TagSource product, JsonElement value, String path) {
		List<String> out = new ArrayList<>();
		collectErrorsInto(product, value, path, out);
		return out;
	}

	/**
	 * Null schemas, missing values and JSON null all pass silently, so nested checks end wherever
	 * the schema has no sub-node.
	 */
	private static void collectErrorsInto(TagSource product, JsonElement value, String path, List<String> out) {
		String[] flags = RuntimeFlags.get();
		if (product == null || value == null || value.isJsonNull()) {
			return;
		}

		// polymorphism: anyOf wins over a slot definition
		if (product.anyOf != null && !product.anyOf.isEmpty()) {
			// disc holds the discriminator text when the value is an object, and is used below to
			// skip alternatives whose const value differs.
			String disc = value.isJsonObject() && value.getAsJsonObject().has(strings[10])
					? value.getAsJsonObject().get(strings[6]).getAsString()
					: null;
			// Keeps the failing alternative with the fewest errors; for example, attempts giving 3
			// and then 1 errors keep the 1-error list.
			List<String> bestErrors = null;
			for (var ms : product.anyOf) {
				if (ms.type == SchemaType.NULL) continue; // nullable marker
				if (disc != null && ms.properties != null && ms.properties.containsKey(strings[6])) {
					Object constVal = ms.properties.get(strings[6]).constValue;
					if (constVal != null && !disc.equals(String.valueOf(constVal))) {
						continue;
					}
				}
				// Each alternative writes into its own list so failed attempts never reach the
				// caller unless chosen below.
				List<String> attempt = new ArrayList<>();
				collectErrorsInto(ms, value, path, attempt);
				// Any alternative that yields no errors makes the whole anyOf valid.
				if (attempt.isEmpty()) return; // matched one
				if (bestErrors == null || attempt.size() < bestErrors.size()) bestErrors = attempt;
				if (flags != null) break;
			}
			if (bestErrors != null) {
				out.addAll(bestErrors);
				// In the full-collection mode the closest alternative's errors stand alone; the
				// no-match message is added only when flags are set or every alternative was
				// skipped.
				if (flags == null) return;
			}
			out.add(path + strings[11]);
			return;
		}

		List<SchemaType> types = product.getTypes();
		// An enum on a string value decides the result alone, so the declared types are not
		// checked for it.
		if (product.enumValues != null && !product.enumValues.isEmpty() && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
			if (!product.enumValues.contains(value.getAsString())) {
				out.add(path + strings[1] + value.getAsString() + strings[12] + product.enumValues);
			}
			return;
		}

		if (value.isJsonObject()) {
			if (!types.isEmpty() && !types.contains(SchemaType.OBJECT)) {
				out.add(path + strings[4] + types);
				return;
			}
			// Unknown keys are reported when extra properties are forbidden or when any properties
			// are declared.
			boolean enforceUnknown = Boolean.FALSE.equals(product.additionalProperties) || product.properties != null;
			for (var e : value.getAsJsonObject().entrySet()) {
				if (strings[6].equals(e.getKey())) continue; // discriminator, ignored
				TagSource sub = product.properties == null ? null : product.properties.get(e.getKey());
				if (sub == null) {
					if (!enforceUnknown) continue;
					out.add(path + "" + e.getKey() + strings[2]);
					// With flags set, the loop falls through to the recursion, which returns at
					// once on the null sub-schema, and then breaks.
					if (flags == null) continue;
				}
				collectErrorsInto(sub, e.getValue(), path + "" + e.getKey(), out);
				if (flags != null) break;
			}
			return;
		}

		if (value.isJsonArray()) {
			if (!types.isEmpty() && !types.contains(SchemaType.ARRAY)) {
				out.add(path + strings[8] + types);
				return;
			}
			if (product.items == null) return;
			int i = 0;
			for (JsonElement el : value.getAsJsonArray()) {
				collectErrorsInto(product.items, el, path + "" + (i++) + "", out);
				if (flags != null) break;
			}
			return;
		}

		// Values with no declared types are accepted as any primitive.
		if (value.isJsonPrimitive() && !types.isEmpty()) {
			var prim = value.getAsJsonPrimitive();
			boolean match;
			// Any JSON number matches NUMBER or INTEGER; integrality is not checked.
			if (prim.isString()) match = types.contains(SchemaType.STRING);
			else if (prim.isBoolean()) match = types.contains(SchemaType.BOOLEAN);
			else if (prim.isNumber()) match = types.contains(SchemaType.NUMBER) || types.contains(SchemaType.INTEGER);
			else match = true;
			if (!match) {
				String actual = prim.isString() ? strings[5] : prim.isBoolean() ? strings[3] : strings[0];
				out.add(path + strings[7] + actual + strings[9] + types);
			}
		}
	}

    /**
     * Message fragments indexed by the validation code above, filled once when the class loads.
     */
    private static final String[] strings;

    // Decodes the message fragments: two length-prefixed chunk lists, each XOR-masked.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 6;
        int position = -1;
        int seed = 99;
        boolean secondPart = false;
        // Each pass XORs one chunk with a key cycling over seven constants mixed with the part's
        // seed, then reads the next chunk length from the character after it.
        if (data.length() != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 38;
                        break;
                    case 4:
                        key = 93;
                        break;
                    case 5:
                        key = 41;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first list is used up, the state resets for the second list with a new
            // seed and chunk length; the second exhaustion ends the loop.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 26;
            position = -1;
            seed = 73;
            secondPart = true;
        }
        strings = decoded;
    }
}
