package com.quarelia;

/**
 * The node of one named field of a table, as {@link DataTable2#getNode(int)} and a row's fields give it: a
 * {@link DataNode} whose values are written with its {@link #getFormatInfo() format}.
 */
public class FieldNode<T> extends DataNode<T> {

	public FieldNode() {
	}

	public FieldNode(DataTable2 container, String name, int index, CaseInsensitiveName renderable) {
		super(container, name, index, renderable);
	}

	/** How the field's values are written: its name, the class of its values and its format ({@link #getFormatter()}). */
	public FormatSpec getFormatInfo() {
		return getFormatter();
	}

	/** Whether the field holds points in time: dates ({@link #isDateTime()}). */
	public boolean isTemporal() {
		return isDateTime();
	}
}
