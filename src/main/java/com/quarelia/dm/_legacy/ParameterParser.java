package com.quarelia.dm._legacy;

import com.quarelia.BooleanField;
import com.quarelia.DoubleSetting;
import com.quarelia.MultiChoiceField;
import com.quarelia.ParameterDefinition;
import com.quarelia.StringSetting;

import org.json.ordered.JSONArray;
import org.json.ordered.JSONException;
import org.json.ordered.JSONObject;

/**
 * Reads one field description of a data feed as a parameter. The description names the parameter's own fields
 * (name, label, description, optional, defaultValue); the kind follows the JSON type of the default value:
 * true/false, number, list (the choices) or text.
 */
public class ParameterParser {

	public static ParameterDefinition parse(JSONObject json) throws JSONException {
		if (!json.has("name") || json.isNull("name")) {
			return null;
		}
		Object value = json.has("defaultValue") && !json.isNull("defaultValue") ? json.get("defaultValue") : null;
		ParameterDefinition field;
		if (value instanceof Boolean) {
			BooleanField f = new BooleanField();
			f.defaultValue = (Boolean) value;
			field = f;
		} else if (value instanceof Number) {
			DoubleSetting f = new DoubleSetting();
			f.defaultValue = ((Number) value).doubleValue();
			field = f;
		} else if (value instanceof JSONArray) {
			JSONArray list = (JSONArray) value;
			MultiChoiceField f = new MultiChoiceField();
			f.choices = new String[list.length()];
			for (int i = 0; i < list.length(); i++) {
				f.choices[i] = String.valueOf(list.get(i));
			}
			field = f;
		} else {
			StringSetting f = new StringSetting();
			f.defaultValue = value == null ? null : value.toString();
			field = f;
		}
		field.name = json.getString("name");
		field.label = json.has("label") && !json.isNull("label") ? json.getString("label") : field.name;
		if (json.has("description") && !json.isNull("description")) {
			field.description = json.getString("description");
		}
		if (json.has("optional")) {
			field.optional = json.getBoolean("optional");
		}
		return field;
	}
}
