package com.quarelia;

/**
 * One step of a query's exclusion history ({@link OperationList}): it is done again on a table,
 * it lets a visitor rename what it refers to, and it names the selection that it describes.
 * As an {@link IndexCursor}, {@link RangeFolder} joins the steps' selections into the current result.
 */
public abstract class Operation<T> implements IndexCursor {

	/** Lets the visitor rename what the step refers to; true where it changed something. */
	public abstract boolean applyVisitor(BlockVisitor visitor) throws OperationException;

	/** Does the step again on the table; fails where it can no longer be done. */
	public abstract void execute(DataTable2 context, boolean undoOnError) throws OperationException;

	/** The selection that the step describes, shown where the step could not be done again. */
	public abstract SelectionTreeNode getDescription();

	/** Whether the step can be done on the table. */
	public abstract boolean canExecute(DataTable2 context);
}
