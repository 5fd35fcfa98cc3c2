/*
 * Builds a lookup of result fields from a JSON object, with a string key. Each ResultField
 * constant reads its own value from the JSON, and only non-null results are stored under that
 * field for getValue.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoopGuard;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldValueMap {
	public final String key;
	
	public FieldValueMap(final String key, final JSONObject json) throws JSONException {
		// When the guard asks to stop early, only the first ResultField constant is read.
		final boolean singlePass = LoopGuard.stopEarly();
		this.key = key;
		try {
			for (final ResultField type : ResultField.values()) {
				Object value = type.read(json);
				// Null reads are not stored, so getValue returns null both for fields the JSON
				// lacks and for fields that read as null.
				if (value != null) {
					values.put(type, value);
				}
				if (singlePass) {
					break;
				}
			}
		}
		catch (JSONException x) {
			throw unwrap(x);
		}
	}
	
	public Object getValue(ResultField name) {
		return values.get(name);
	}
	
	private static JSONException unwrap(final JSONException x) {
		return x;
	}
	
	private final Map<ResultField, Object> values = new HashMap<ResultField, Object>();

}
