package com.quarelia.queryapi;

/** The label mapper of a database that gives none of its own: a column's label is its field name. */
public final class DefaultLabelMapper implements LabelMapper {

	public static final DefaultLabelMapper INSTANCE = new DefaultLabelMapper();

	private DefaultLabelMapper() {
	}

	@Override
	public String normalizeName(String label) {
		return label;
	}
}
