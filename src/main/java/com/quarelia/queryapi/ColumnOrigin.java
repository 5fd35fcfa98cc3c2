package com.quarelia.queryapi;

/** The extended meta of a column that tells where it comes from: the source (a table or query text) it was read from. */
public class ColumnOrigin extends FieldExtMeta {

	/** The origin of a column read from the given source. */
	public static ColumnOrigin ofSource(String source) {
		ColumnOrigin origin = new ColumnOrigin();
		origin.source = source;
		return origin;
	}
}
