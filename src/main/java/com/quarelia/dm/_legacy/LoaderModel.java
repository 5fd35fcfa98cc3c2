package com.quarelia.dm._legacy;

/**
 * The model of the item-list views of a connection (the {@link DataViewBase} lists: {@link AgencyPicker},
 * ChildListLoader, RecordListLoader), which the editor that holds them is ({@link ReportSourceEditorPanel}): the
 * results read over the connection now, and the views whose selected item the lists load for.
 */
public interface LoaderModel {

	/** The connection's results now (its details and the items read over it), or none. */
	ResultGroup getSelection();

	/** The view whose selected item owns the items a child list loads. */
	DataViewBase<?, ?> getOwnerView();

	/** The view whose selected item a record list loads the records of. */
	DataViewBase<?, ?> getParentView();
}
