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
 * The kind of the folder source ({@link FileDataSource2}): whether its sources are shown in the data manager.
 * Like the other legacy sources beside it, they are shown while the legacy features are on.
 */
public final class OverallValueGrid {

	public static final OverallValueGrid INSTANCE = new OverallValueGrid();

	/** The folder source as a kind of value: it names it, creates its default value, reads its data and gives its editor ({@link FileImportPanel}). */
	public static final ElementType2<FileDataSource2> TYPE = new ElementType2<FileDataSource2>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public FileDataSource2 createDefault() {
			return new FileDataSource2();
		}

		@Override
		public void apply(ActionContext context) {
			// a folder source is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public FileImportPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new FileImportPanel(owner, project, values, autoApply);
		}
	};

	private OverallValueGrid() {
	}

	/** Whether folder sources are shown. */
	public boolean isShown() {
		return FeatureFlags.isLegacyEnabled();
	}
}
