package com.quarelia.dm._legacy;

import com.quarelia.ItemPath;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An item that a remote service lists, from its JSON description: a file of a remote store
 * ({@link OAuthRestClient}) or a device whose location fields are read ({@link RemoteDataLoader}).
 */
public class RemoteItem {

	/** The names of the path, name, folder and hidden flags in the service's JSON description of an item. */
	private static final String PATH = "path", NAME = "name", FOLDER = "folder", HIDDEN = "hidden";

	public final JSONObject json;

	/** Whether the service hides the item. */
	public final boolean hidden;

	public RemoteItem(final JSONObject json) {
		this.json = json;
		this.hidden = json.optBoolean(HIDDEN, false);
	}

	/** The name of the item as it is shown. */
	public String displayName() {
		return json.optString(NAME, null);
	}

	/** The path of the item in its store, by its segments. */
	public ItemPath segments() {
		final List<String> parts = new ArrayList<String>();
		for (final String part : json.optString(PATH, "").split("/")) {
			if (part.length() > 0) {
				parts.add(part);
			}
		}
		return new ItemPath(parts.toArray(new String[parts.size()]), json.optBoolean(FOLDER, false));
	}

	/** The value of the field in the item's description, as the field's type; null where the item has none. */
	public Object getValue(final LocationField field) {
		final Object value = json.opt(field.key);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (field.fieldType == TypeTokens.DOUBLE) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
		}
		if (field.fieldType == TypeTokens.LONG) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
		}
		return value.toString();
	}
}
