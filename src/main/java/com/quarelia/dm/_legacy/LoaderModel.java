package com.quarelia.dm._legacy;

/**
 * The model of the item-list views of a connection (the {@link DataViewBase} lists: ChildListLoader,
 * RecordListLoader): the results read over the connection now, and the views whose selected item the lists load for.
 */
public class LoaderModel {

	/** The connection's results now (its details and the items read over it), or none. */
	ResultGroup selection;

	/** The view whose selected item owns the items a child list loads. */
	DataViewBase<?, ?> ownerView;

	/** The view whose selected item a record list loads the records of. */
	DataViewBase<?, ?> parentView;

	public ResultGroup getSelection() {
		return selection;
	}

	DataViewBase<?, ?> getOwnerView() {
		return ownerView;
	}

	DataViewBase<?, ?> getParentView() {
		return parentView;
	}
}
