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

/** The kinds of value of the legacy report editors: {@link #TYPE}, a legacy report ({@link LegacyReportDocument}), which a {@link ReportConfigPanel} edits. */
final class ReportDocumentTypes {

	/** The legacy report: it names it, creates its default value, reads its data and gives its editor. */
	static final ElementType2<LegacyReportDocument> TYPE = new ElementType2<LegacyReportDocument>() {

		@Override
		public String getName() {
			return LegacyReportDocument.class.getSimpleName();
		}

		@Override
		public LegacyReportDocument createDefault() {
			return new LegacyReportDocument();
		}

		@Override
		public void apply(ActionContext context) {
			// a legacy report is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ReportConfigPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ReportConfigPanel(owner, project, values, autoApply);
		}
	};

	private ReportDocumentTypes() {
	}
}
