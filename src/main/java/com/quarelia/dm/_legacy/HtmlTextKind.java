package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable2;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.TypeBase;

/** The kind of the HTML text routine ({@link HtmlTextExtractor}): it makes the routine and its editor. */
public class HtmlTextKind extends TypeBase<HtmlTextKind, HtmlTextExtractor, HtmlTextPanel> {

	public static final HtmlTextKind INSTANCE = new HtmlTextKind();

	private HtmlTextKind() {
	}

	@Override
	public String getName() {
		return HtmlTextExtractor.class.getSimpleName();
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public HtmlTextExtractor createOptions() {
		return new HtmlTextExtractor();
	}

	@Override
	public HtmlTextPanel createModel(Callback4 owner, DataTable2 table, EditorFactory editors, SortedValueSource source, boolean readOnly) {
		return new HtmlTextPanel(owner, table, editors, source, readOnly);
	}
}
