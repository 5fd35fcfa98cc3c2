package com.quarelia;

/** The option registry of a standard view (the views' name for {@link PreferenceRegistry}). */
public class PropertyFactory extends PreferenceRegistry {
}
