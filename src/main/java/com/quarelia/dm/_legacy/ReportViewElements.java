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
 * The kind of value of the report view editor: {@link #EDITOR_TYPE}, the {@link ReportConnectionSettings} that a
 * {@link ReportViewPanel} edits; and the state flags that its layout reads.
 */
final class ReportViewElements {

	private static int[] stateFlags;

	static int[] getStateFlags() {
		return stateFlags;
	}

	static void setStateFlags(int[] flags) {
		stateFlags = flags;
	}

	/** The report view settings: it names them, creates their default value, reads their data and gives their editor. */
	static final ElementType2<ReportConnectionSettings> EDITOR_TYPE = new ElementType2<ReportConnectionSettings>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public ReportConnectionSettings createDefault() {
			return new ReportConnectionSettings();
		}

		@Override
		public void apply(ActionContext context) {
			// the report is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ReportViewPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ReportViewPanel(owner, project, values, autoApply);
		}
	};

	private ReportViewElements() {
	}
}
