package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared string table that the settings panels hand on while no bean registry is present (the same pattern
 * as the setStrings()/getStrings() holders of the other classes): unset (null) unless set.
 */
public final class DefaultSettings {

	private static String[] strings;

	/** The connection defaults that the settings panels keep for the database drivers (AbstractDbDriver). */
	public static final DefaultSettings INSTANCE = new DefaultSettings();

	/** The extra connection properties that the settings panels maintain, in order. */
	private final List<String> propertyList = new ArrayList<String>();

	/** The schema that a connection uses where its settings name none, or null. */
	public String defaultSchema;

	private DefaultSettings() {
	}

	/** The extra connection properties that the settings panels maintain (the list itself, which they fill). */
	public List<String> getPropertyList() {
		return propertyList;
	}

	/** Drops the maintained properties and the default schema, as a released driver leaves them. */
	public void reset() {
		propertyList.clear();
		defaultSchema = null;
	}

	/** Replaces the shared string table with the given (empty) one. */
	public static void clearStringCache(String[] table) {
		strings = table;
	}

	public static String[] getStrings() {
		return strings;
	}

	/** The shared string table, as {@link #getStrings()} (EnumChoiceModel's name). */
	public static String[] getStringCache() {
		return strings;
	}
}
