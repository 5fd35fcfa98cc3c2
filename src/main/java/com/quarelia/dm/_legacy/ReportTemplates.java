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
 * The kinds of report document: {@link #ServerController}, the report of the report server that a
 * {@link StaticReportOptions} edits.
 */
final class ReportTemplates {

	/** The report server's report document: it names it, creates its default value and reads its data. */
	static final ElementType2<ReportDocument> ServerController = new ElementType2<ReportDocument>() {

		@Override
		public String getName() {
			return createDefault().getTypeName();
		}

		@Override
		public ReportDocument createDefault() {
			return new ReportDocument();
		}

		@Override
		public void apply(ActionContext context) {
			// a report document is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public StaticReportOptions create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new StaticReportOptions(owner, project, values, autoApply);
		}
	};

	private ReportTemplates() {
	}
}
