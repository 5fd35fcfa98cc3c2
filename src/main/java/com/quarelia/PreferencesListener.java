package com.quarelia;

/** A listener of the preferences of a panel that overrides only the changes it cares for. */
public class PreferencesListener extends NoOpPreferences {
}
