package com.quarelia.standardviews.common;

import java.util.ArrayList;

/**
 * Selects the fields (items) of a standard view: the field picked, and on {@link #refresh()} the fields that the
 * selector reaches from it ({@link #accepts}); the view's rows then follow the selected fields.
 */
public class FieldSelector {

	protected final AbstractStandardView view;

	public FieldSelector(AbstractStandardView view) {
		this.view = view;
	}

	/** Selects the field, alone or with the fields selected already; false where there is no field to select. */
	public boolean select(ReportField field, boolean addToSelection) {
		if (field == null)
			return false;
		if (!addToSelection) {
			for (ReportField item : view.viewState.getItems())
				item.setSelected(false);
		}
		field.setSelected(true);
		return true;
	}

	/** Whether the selector reaches the field beside the fields selected; the plain selector reaches none. */
	protected boolean accepts(ReportField field) {
		return false;
	}

	/** Selects the fields that the selector reaches, and hands the selection to the view's rows. */
	public void refresh() {
		for (ReportField item : new ArrayList<ReportField>(view.viewState.getItems())) {
			if (accepts(item))
				item.setSelected(true);
		}
		view.selection.commit();
	}
}
