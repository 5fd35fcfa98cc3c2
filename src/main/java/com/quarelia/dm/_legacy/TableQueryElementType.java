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
 * The kind of value of the BigQuery table panel: {@link #DEFAULT}, a BigQuery table or query
 * ({@link LegacyFieldDefinition}), which a {@link ProjectTableQueryPanel} edits.
 */
final class TableQueryElementType {

	/** The BigQuery source: it names it, creates its default value, reads its data and gives its editor. */
	static final ElementType2<LegacyFieldDefinition> DEFAULT = new ElementType2<LegacyFieldDefinition>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public LegacyFieldDefinition createDefault() {
			return new LegacyFieldDefinition();
		}

		@Override
		public void apply(ActionContext context) {
			// a BigQuery source is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ProjectTableQueryPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ProjectTableQueryPanel(owner, project, values, autoApply);
		}
	};

	private TableQueryElementType() {
	}
}
