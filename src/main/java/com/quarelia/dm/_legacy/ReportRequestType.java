package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kind of a brand report request ({@link ReportRequest2}): it names it, creates its default value, reads its
 * report with its data type and gives its editor, a {@link ReportRequest2Panel}.
 */
final class ReportRequestType extends ElementType2<ReportRequest2> {

	static final ReportRequestType INSTANCE = new ReportRequestType();

	private ReportRequestType() {
	}

	@Override
	public String getName() {
		return createDefault().getLabel();
	}

	@Override
	public ReportRequest2 createDefault() {
		return new ReportRequest2();
	}

	@Override
	public void apply(ActionContext context) {
		// a brand report is set up in its editor, not from the window's menus
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
	}

	@Override
	public ReportRequest2Panel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
		return new ReportRequest2Panel(owner, project, values, autoApply);
	}
}
