package com.quarelia.dm._legacy;

/**
 * A spreadsheet of the account that a sheet source can read: its name and the key that the service knows it by.
 * Two references to the same key are the same spreadsheet, so a stored choice selects the listed one.
 */
public class SpreadsheetRef {
	public final String name;
	public final String key;

	public SpreadsheetRef(String name, String key) {
		this.name = name;
		this.key = key;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SpreadsheetRef))
			return false;
		final String otherKey = ((SpreadsheetRef) obj).key;
		return key == null ? otherKey == null : key.equals(otherKey);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
