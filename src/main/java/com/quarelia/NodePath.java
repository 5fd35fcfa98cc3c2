package com.quarelia;

/**
 * The path of a value of a key within a model: the key at one of the model's cells. An {@link Aggregator} holds the
 * value under it as under the same {@link CellPath}.
 */
public class NodePath<T> extends CellPath<T> {

	private final DataCell cell;

	public NodePath(ExactRestriction<T> key, DataCell cell) {
		super(key, cell);
		this.cell = cell;
	}

	/** The cell of the path: the key under which the cell's values are kept. */
	public DataCell resolve() {
		return cell;
	}
}
