/*
 * Value object for a selection from a data source, given by column names or an alias; it is
 * compared and hashed on source, alias and column names.
 */
package com.quarelia.queryapi;

import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

class Selection {
	private final DatabaseVendorConnectionOptions source;
    private final List<String> columnNames;
	private final String alias;

	Selection(DatabaseVendorConnectionOptions source, String[] columnNames, String alias) {
		String[] defaultNames = ColumnMeta.defaultNames();
		// The names are copied into a new list only when ColumnMeta also has default names;
		// otherwise the field stays null.
		this.columnNames = columnNames != null && defaultNames != null ? new ArrayList<>(Arrays.asList(columnNames)) : null;
        this.source = source;
		this.alias = alias;
		// The test uses the parameter, so supplying both still fails even when the stored list
		// came out null.
		if (alias != null && columnNames != null) {
			throw new IllegalStateException(message);
        }
        if (Bean.getRegistryInstance() == null)
            ColumnMeta.setDefaultNames(new String[1]);
    }

    @Override
	public int hashCode() {
		return Objects.hash(this.source, this.columnNames, this.alias);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Selection other = (Selection) obj;
		return Objects.equals(this.source, other.source)
			&& Objects.equals(this.alias, other.alias)
			&& Objects.equals(this.columnNames, other.columnNames);
	}

	/**
	 * Decoded once in the static block by XORing each char with 64 mixed with mask[index % 7].
	 */
	private final static String message;

	static {
		char[] chars = "".toCharArray();
		int[] mask = {19, 93, 87, 63, 2, 97, 68};
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (64 ^ mask[index % 7]));
			index++;
		} while (index < chars.length);
		message = new String(chars).intern();
	}
}
