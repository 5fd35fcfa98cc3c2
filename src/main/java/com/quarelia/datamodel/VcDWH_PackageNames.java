package com.quarelia.datamodel;

/**
 * A row of the package names table that {@link PackageNameFilter} maps: the name of a package.
 */
public class VcDWH_PackageNames {

	public String package_name;
}
