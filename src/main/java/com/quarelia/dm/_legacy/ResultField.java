package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.TypeTokens;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A field of a geocoding result that {@link Session2} can fetch: read from the attributes of one match
 * that the geocoding server returns ({@link FieldValueMap}), shown as a column of the result table.
 */
public enum ResultField {
	X("X", "X", TypeTokens.DOUBLE),
	Y("Y", "Y", TypeTokens.DOUBLE),
	STATUS("Status", "Status", TypeTokens.STRING);

	/** The name of the attribute in the server's answer. */
	public final String attributeName;
	public final String displayName;
	public final Class<?> fieldType;

	ResultField(final String attributeName, final String displayName, final Class<?> fieldType) {
		this.attributeName = attributeName;
		this.displayName = displayName;
		this.fieldType = fieldType;
	}

	/**
	 * The value of this field in a match's attributes, as the field's type, or null where the
	 * attributes don't hold it. The status code is read as its {@link MatchStatus} display name.
	 */
	public Object read(final JSONObject attributes) throws JSONException {
		if (!attributes.has(attributeName) || attributes.isNull(attributeName)) {
			return null;
		}
		if (this == STATUS) {
			final MatchStatus status = MatchStatus.forCode(attributes.getString(attributeName));
			return status == null ? attributes.getString(attributeName) : status.displayName;
		}
		if (fieldType == TypeTokens.DOUBLE) {
			return Double.valueOf(attributes.getDouble(attributeName));
		}
		if (fieldType == TypeTokens.LONG) {
			return Long.valueOf(attributes.getLong(attributeName));
		}
		return attributes.getString(attributeName);
	}

	/** Makes a result table read-only once built: its values are the geocoding server's answer. */
	public static void applyTo(final DataTable table) {
		table.seal();
	}
}
