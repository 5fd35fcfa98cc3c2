package com.quarelia.datamodel;

/**
 * A row that {@link PackageNameFilter} makes: the package name, or null where it is empty or excluded.
 */
public class PackageNameRow {

	public String packageName;
}
