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
 * The kind of a Google Analytics report ({@link AnalyticsReport}), the template of {@link AnalyticsSettingsPanel}: it
 * names it, creates its default value, reads the report's data and gives its editor.
 */
public class LevelComparator extends ElementType2<AnalyticsReport> {

	public static final LevelComparator INSTANCE = new LevelComparator();

	private LevelComparator() {
	}

	@Override
	public String getName() {
		return createDefault().getLabel();
	}

	@Override
	public AnalyticsReport createDefault() {
		return new AnalyticsReport();
	}

	@Override
	public void apply(ActionContext context) {
		// a report is set up in its editor, not from the window's menus
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
	}

	@Override
	public AnalyticsSettingsPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
		return new AnalyticsSettingsPanel(owner, project, values, autoApply);
	}
}
