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
 * The kind of value of the Criteo report settings editor: {@link #EDITOR_TYPE}, the {@link ReportSettings} that an
 * {@link AppTokenSettingsPanel} edits.
 */
final class ReportSettingsElements {

	/** The report settings: it names them, creates their default value, reads their data and gives their editor. */
	static final ElementType2<ReportSettings> EDITOR_TYPE = new ElementType2<ReportSettings>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public ReportSettings createDefault() {
			return new ReportSettings();
		}

		@Override
		public void apply(ActionContext context) {
			// the report settings are chosen in their editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public AppTokenSettingsPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new AppTokenSettingsPanel(owner, project, values, autoApply);
		}
	};

	private ReportSettingsElements() {
	}
}
