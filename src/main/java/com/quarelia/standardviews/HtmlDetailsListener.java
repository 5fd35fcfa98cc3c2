/*
 * Implements ValueAccessor with fixed answers and empty writes: it reports itself disabled, offers
 * no range or text, treats every key as present and reading the yes-type text, and matches no
 * change event.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnNameList;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.ReportContext;
import com.quarelia.ValueAccessor;

/**
 * Mostly no-op ValueAccessor used by HtmlDetails.
 *
 */
class HtmlDetailsListener implements ValueAccessor {
	final HtmlDetails owner;

	HtmlDetailsListener(HtmlDetails owner) {
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public ColumnNameList getRange(DataTable2 source) {
		return null;
	}

	@Override
	public String getValueText(DataTable2 di, Key2 key) {
		// The result ignores both table and key, so every cell reads as the yes-type text,
		// consistent with hasValue answering true.
		return ReportContext.TYPE_YES.getText();
	}

	@Override
	public void setValueText(DataTable2 di, Key2 key, String s) {
	}

	@Override
	public boolean hasValue(DataTable2 table2, Key2 key) {
		// Answers true for any table and key, including null ones, since neither argument is read.
		return true;
	}

	@Override
	public void setFlag(DataTable2 di, Key2 key, boolean state) {
	}

	@Override
	public boolean matches(ChangeEvent2 change, DataTable2 table, Key2 key) {
		// Never matching means no change event selects this accessor.
		return false;
	}

	@Override
	public String getText(DataTable2 di) {
		return null;
	}

}
