package com.quarelia;

import java.util.List;

/**
 * A worker that delegates to a helper that implements the operations on a list.
 *
 * @param <WorkInput>
 *            Type of the incoming tasks.
 * @param <WorkOutput>
 *            Type produced after refinement of the result.
 * @param <T>
 *            Type of list elements.
 */
public abstract class DelegatingWorker2<WorkInput, WorkOutput, T> extends
		ListWorker<WorkInput, WorkOutput, T> implements Callback4 {
	/** The helper that takes care of list operations. */
	private ListHelper<T> helper;

	/** {@inheritDoc}. */
	@Override
	protected final void initHelper() {
		this.helper = createHelper();
	}

	/**
	 * Helper factory.
	 *
	 * @return The created helper
	 */
	protected ListHelper createHelper() {
		return new ListHelper<>(this);
	}

	/** {@inheritDoc}. */
	@Override
	public ItemListModel getModel() {
		return this.helper.getModel();
	}

	/** {@inheritDoc}. */
	@Override
	public int getCount() {
		return this.helper.getSize();
	}

	/** {@inheritDoc}. */
	@Override
	public void setItems(final List<T> items) {
		this.helper.setItems(items);
	}

	/** {@inheritDoc}. */
	@Override
	public void appendItems(final List<T> items) {
		this.helper.addItems(items, true);
	}

	/** {@inheritDoc}. */
	@Override
	public List<T> getSelected() {
		return this.helper.getSelected();
	}

	/** {@inheritDoc}. */
	@Override
	public void accept(final ListEvent data) {
		this.onSelectionEnd();
	}

}
