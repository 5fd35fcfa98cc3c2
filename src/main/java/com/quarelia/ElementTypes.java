package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kinds of the values that the editor panels of this package edit ({@link BaseEditorPanel2#getTemplate()}).
 */
public final class ElementTypes {

	private ElementTypes() {
	}

	/**
	 * The settings of a file source ({@link FileDataSource}): it creates their default, reads the file with them and
	 * gives their editor, a {@link SourceSettingsEditor}.
	 */
	public static final ElementType2<FileDataSource> SOURCE_SETTINGS = new ElementType2<FileDataSource>() {

		@Override
		public String getName() {
			return createDefault().toString();
		}

		@Override
		public FileDataSource createDefault() {
			return new FileDataSource();
		}

		@Override
		public void apply(ActionContext context) {
			// the settings are edited in their editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public SourceSettingsEditor create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new SourceSettingsEditor(owner, project, values, autoApply);
		}
	};
}
