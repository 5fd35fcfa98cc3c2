package com.quarelia;

/**
 * A step of a query's exclusion history that joins a row selection to the result of the steps before it
 * ({@link RangeFolder}): intersected with it (and) or united with it (or), as it is or negated.
 */
public class SelectionOperation extends Operation<SelectionOperation> {

	private SelectionTreeNode selection;
	private final boolean intersect;
	private final boolean negated;

	/**
	 * @param selection the rows of the step
	 * @param intersect true: the result is intersected with the rows (and); false: united with them (or)
	 * @param negated   whether the step takes the rows outside the selection instead
	 */
	public SelectionOperation(SelectionTreeNode selection, boolean intersect, boolean negated) {
		this.selection = selection;
		this.intersect = intersect;
		this.negated = negated;
	}

	@Override
	public boolean applyVisitor(BlockVisitor visitor) throws OperationException {
		try {
			return this.selection.accept(visitor);
		} catch (FilterException e) {
			throw new OperationException(e);
		}
	}

	/** Prepares the selection for the table again; fails where it no longer fits the table. */
	@Override
	public void execute(DataTable2 context, boolean undoOnError) throws OperationException {
		try {
			this.selection = this.selection.restrictedTo(context, true);
		} catch (FilterException e) {
			throw new OperationException(e);
		}
	}

	@Override
	public SelectionTreeNode getDescription() {
		return this.selection;
	}

	@Override
	public boolean canExecute(DataTable2 context) {
		try {
			this.selection.restrictedTo(context, false);
			return true;
		} catch (FilterException e) {
			return false;
		}
	}

	/** Joined with and. */
	@Override
	public boolean hasNext() {
		return this.intersect;
	}

	/**
	 * RangeFolder reads this flag both ways: with and it takes the rows as they are, with or it negates them.
	 */
	@Override
	public boolean isVisible() {
		return this.intersect ? !this.negated : this.negated;
	}

	/** Taken negated (read with and). */
	@Override
	public boolean isEnabled() {
		return this.negated;
	}

	/** Joined with or. */
	@Override
	public boolean isClosed() {
		return !this.intersect;
	}

	@Override
	public Object getValue() {
		return this.selection;
	}
}
