package com.quarelia;

/**
 * Drives a report view: holds its structure, its elements and the filter of the columns that the report view shows.
 */
public interface ViewDriver {

	ProjectModel4 getStructure();

	Iterable<? extends ViewElement> getElements();

	/** Sets the filter of the columns that the report view shows (ColumnRule.defaultFactory: those not hidden). */
	void setReportView(Filter3 filter);

	/** The saved view (tab) that the report view shows now, or null (TabStripPanel shows the tab of its name). */
	ColumnRule getRule();

	/** Applies a change (of the layout, the selection or the structure) to the view and shows its result. */
	void apply(ChangeEvent2 change);

	/** The panel whose toolbar shows the view's menus and buttons (reset when a project is rebuilt). */
	PanelOwner getToolbar();

	/** The main panel that lays the view out (updated and refreshed when a project is rebuilt). */
	com.quarelia.pub.MainPanel getLayout();

	/** The session panel of the view: the main panel that lays it out ({@link #getLayout()}), refreshed before its pages change (FileMenuContributor). */
	default com.quarelia.pub.MainPanel getSession() {
		return getLayout();
	}

	/** The handler of the clicks that select the view's items (ItemDetailsView's ClickToSelectListener). */
	ViewSelectionHandler getSelectionHandler();

	/** The controller that starts the view's document as a kind of document (MapViewPlugin: a new map); one for each view. */
	default DocumentController getController() {
		return DocumentController.of(this);
	}

	/** The statistics of the view: the rows they are counted over (the points picked on its chart); one for each view. */
	default ViewStatistics getStatistics() {
		return ViewStatistics.of(this);
	}

	/** The layout key that the view was registered under (DialogRegistry, as StandardView4 reads it); null while it is not bound under one. */
	default LayoutInfo getLayoutInfo() {
		Object key = com.quarelia.pub.DialogRegistry.keyOf(this);
		return key instanceof LayoutInfo ? (LayoutInfo) key : null;
	}
}
