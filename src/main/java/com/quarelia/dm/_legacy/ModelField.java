package com.quarelia.dm._legacy;

/**
 * A field of a table that a file scan built: the name of the field in the table, and the key and family of the
 * {@link ColumnSpec} whose values it holds, by which the column is found again in a later scan.
 */
public class ModelField {

	/** The name of the field in the table. */
	public String fieldName;

	/** The key ({@link ColumnSpec#definition}) of the column. */
	public String attDef;

	/** The name of the {@link ColumnDef} that the column belongs to. */
	public String attFamily;

	/** Makes this the field of the given column. */
	public void setColumn(final ColumnSpec column) {
		this.attDef = column.definition;
		this.attFamily = column.family == null ? null : column.family.name;
	}

	/** The column of this field among the definitions of the given scan, or null when the scan has none. */
	public ColumnSpec createSpec(final DocumentContext loader) {
		final ColumnDef family = attFamily == null ? null : loader.itemsByKey.get(attFamily);
		if (family == null) {
			return null;
		}
		for (final ColumnSpec spec : family.getFields()) {
			if (spec.definition != null && spec.definition.equals(attDef)) {
				return spec;
			}
		}
		return null;
	}

	/** This field as the given scan resolves it: with the scan's column of its key. */
	public CustomMetadata resolveFor(final DocumentContext loader) {
		return new CustomMetadata(this, createSpec(loader));
	}
}
