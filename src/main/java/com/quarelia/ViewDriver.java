package com.quarelia;

/**
 * Drives a report view: holds its structure, its elements and the report view that shows them.
 */
public interface ViewDriver {

	ProjectModel4 getStructure();

	Iterable<? extends ViewElement> getElements();

	void setReportView(ReportView view);

	/** Applies a change (of the layout, the selection or the structure) to the view and shows its result. */
	void apply(ChangeEvent2 change);
}
