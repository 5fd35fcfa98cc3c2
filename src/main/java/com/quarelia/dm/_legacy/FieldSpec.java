/*
 * Describes one typed field of a JSON record. parse builds a FieldSpec from a JSON definition
 * object, and getValue then reads that field from data objects. Both paths go through readValue,
 * so a field's default is read from its definition under the same type rules as its live values.
 * Type names resolve against FieldType2 constants, and the keys used come from the strings table,
 * which the static initializer fills when the class loads.
 */
package com.quarelia.dm._legacy;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.util.DataException;
import com.quarelia.util.Messages;
import com.quarelia.util.StringCompare;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

class FieldSpec {
	final String jsonName;
	final String spacedName;
	final FieldType2 type;
	final Object defaultValue;

	private FieldSpec(String jsonName, FieldType2 type, Object defaultValue) {
		super();
		this.jsonName = jsonName;
		// replaceAll with an empty pattern matches at every position, so "ab" becomes " a b ": a
		// space before each character and one at the end.
		this.spacedName = spaceChars(this.jsonName);
		this.type = type;
		this.defaultValue = defaultValue;
	}

	private String spaceChars(String s) {
		return s.replaceAll("", " ");
	}

	Object getValue(JSONObject json) throws JSONException {
		final Object v = readValue(json, jsonName, type);
		// readValue returns null for a missing key, a JSON null or a blank string, and each of
		// these falls back to the default, which may itself be null.
		return v != null ? v : defaultValue;
	}

	public static FieldSpec parse(JSONObject json) throws JSONException, DataException {
		// The key at strings[4] takes precedence, and strings[1] is consulted only when that
		// lookup yields null.
		String jsonName = JsonFields.optString(json, strings[4]);
		if (jsonName == null)
			jsonName = JsonFields.optString(json, strings[1]);
		String typeName = JsonFields.optString(json, strings[0]);
		FieldType2 type = findType(typeName);
		if (type == null)
			throw new DataException(Messages.format(strings[2], new Object[]{typeName}));
		// The default sits under its own key in the definition and is converted with the field's
		// resolved type.
		Object defaultVal = readValue(json, strings[5], type);
		return new FieldSpec(jsonName, type, defaultVal);
	}

	private static FieldType2 findType(String typeName) {
		// The first matching constant wins, and a null return makes parse throw DataException.
		for (FieldType2 type : FieldType2.values())
			if (StringCompare.same(type.typeName(), typeName))
				return type;
		return null;
	}

	// Read field value of specified type from JSON.
	private static Object readValue(JSONObject json, String jn, FieldType2 ft) throws JSONException {
		if (!json.has(jn) || json.isNull(jn))
			return null;
		// Type tokens are compared by reference, so ft.fieldType must be the very TypeTokens
		// instance, not an equal copy.
		if (ft.fieldType == TypeTokens.STRING) {
			final String s = json.getString(jn).trim();
			// Whitespace is trimmed first, so "  " reads as absent.
			return TextUtil.isBlank(s) ? null : s;
		} else if (ft.fieldType == TypeTokens.LONG) {
			return json.getLong(jn);
		} else if (ft.fieldType == TypeTokens.DOUBLE) {
			return json.getDouble(jn);
		} else if (ft.fieldType == TypeTokens.DATE) {
			// The number is taken as milliseconds since the epoch, as java.util.Date(long)
			// defines.
			long dn = json.getLong(jn);
			return new Date(dn); 
		} else {
			throw new IllegalStateException(strings[3] + ft.fieldType);  
		}
	}

    private static final String[] strings;

    // Decodes the string table: each chunk is XOR-ed with the pass key and a 7-entry mask cycle.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String source = "";
        int sourceLen = source.length();
        int chunkLen = 4;
        int sourceIndex = -1;
        int key = 90;
        boolean secondPass = false;
        if (source.length() > 0) while (true) {
            sourceIndex++;
            final char[] chars = source.substring(sourceIndex, sourceIndex + chunkLen).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 112;
                    break;
                case 5:
                    mask = 21;
                    break;
                default:
                    mask = 8;
                    break;
                }
                // Each char is XOR-ed with key ^ mask, and because XOR is its own inverse, the
                // same step both applies and removes the transform.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((sourceIndex += chunkLen) < sourceLen) {
                // After a chunk, the next character gives the length of the following chunk, and
                // the sourceIndex++ at the loop top steps past that length character.
                chunkLen = source.charAt(sourceIndex);
                continue;
            }
            if (secondPass)
                break;
            // The second pass restarts on a new source with its own key and starting chunk length,
            // and the loop exits once that source is consumed.
            source = "";
            sourceLen = source.length();
            chunkLen = 5;
            sourceIndex = -1;
            key = 102;
            secondPass = true;
        }
        strings = decoded;
    }

}
