package com.quarelia;

/**
 * The metadata of a field of a table (its {@link ColumnMeta}: the preference type of its values, its format pattern,
 * whether it is required) as values each under its name as a {@link KeyNode}, so that DataTableBuilder can merge those
 * of the tables it combines.
 */
public final class FieldMetadata {

	private FieldMetadata() {
	}

	/**
	 * The metadata of the table's field at the index, from the settings its data table keeps for it
	 * ({@link DataTable#getFieldInfo(int)}); a value the field was not given is left out.
	 */
	public static Accessor create(DataTable2 table, int field) {
		final Accessor metadata = new Accessor();
		final DataTable data = table.asDataTable();
		final ColumnMeta info = data == null ? null : data.getFieldInfo(field);
		if (info == null) {
			return metadata;
		}
		if (info.getSortOrder() != null) {
			metadata.put(new KeyNode("sortOrder"), info.getSortOrder());
		}
		if (info.getFormatPattern() != null) {
			metadata.put(new KeyNode("formatPattern"), info.getFormatPattern());
		}
		if (info.isRequired()) {
			metadata.put(new KeyNode("required"), Boolean.TRUE);
		}
		return metadata;
	}
}
