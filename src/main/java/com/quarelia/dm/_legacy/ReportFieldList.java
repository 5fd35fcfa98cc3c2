package com.quarelia.dm._legacy;

import com.quarelia.SelectionList;

import javax.swing.event.ChangeEvent;

/**
 * The list of the fields that a Flashtalking report request asks for ({@link ReportRequest3#fields}), in its editor
 * ({@link ReportFormPanel}): it offers the fields of the report type's kind ({@link RangeKind}), and a change of the
 * checked fields is a change of the editor.
 */
class ReportFieldList extends SelectionList<String> {

	final ReportFormPanel owner;

	ReportFieldList(final ReportFormPanel owner) {
		super();
		this.owner = owner;
	}

	/** Offers the fields of the given kind; the checked fields that it offers too stay checked. */
	void setItems(final RangeKind kind) {
		setItems(kind.getFieldNames());
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		owner.stateChanged(new ChangeEvent(this));
	}
}
