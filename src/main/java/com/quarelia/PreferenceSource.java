package com.quarelia;

/**
 * Preferences that a table's type mappings are looked up in (TypeRegistry2.lookup); a table's stored
 * {@link DefaultValue} is read as one.
 */
public interface PreferenceSource {

	/** The schema preferences that the source keeps (its type mappings), or null where it keeps none. */
	SchemaPreferences getPreferences();
}
