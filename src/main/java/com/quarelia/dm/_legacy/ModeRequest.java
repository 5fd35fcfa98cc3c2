package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

/**
 * The step of a {@link ReportRequest4} that fetches the report's indicators of one group label. Its path and
 * label stand in its packed string table, whose packed text is empty here.
 */
class ModeRequest extends AbstractFormRequest {

	private static final String[] strings = new String[2];

	ModeRequest(FormatSettings context) {
		super(context);
	}

	@Override
	public String getTitle() {
		return strings[0];
	}

	@Override
	public boolean accepts(ReportGroupSet item) {
		return !item.getGroupsByLabel(strings[1]).isEmpty();
	}
}
