package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kind of value of the Celtra report definition ({@link ReportDefinition2}): {@link #ServerController}, which
 * a {@link DynamicReportOptions} edits, and {@link #instance}, which says whether the kind is offered.
 */
final class AbstractItemList {

	/** The report definition: it names it, creates its default value, reads its data and gives its editor. */
	static final ElementType2<ReportDefinition2> ServerController = new ElementType2<ReportDefinition2>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public ReportDefinition2 createDefault() {
			return new ReportDefinition2();
		}

		@Override
		public void apply(ActionContext context) {
			// the report definition is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public DynamicReportOptions create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new DynamicReportOptions(owner, project, values, autoApply);
		}
	};

	static final AbstractItemList instance = new AbstractItemList();

	private AbstractItemList() {
	}

	/** Whether the report definition is offered: as the other legacy sources, while the legacy sources are enabled. */
	boolean isAvailable() {
		return FeatureFlags.isLegacyEnabled();
	}
}
