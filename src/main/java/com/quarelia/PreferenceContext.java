package com.quarelia;

/**
 * The context that the schema preferences of a table are resolved in (XmlDataset.resolvePreferences resolves
 * them in none).
 */
public interface PreferenceContext {
}
