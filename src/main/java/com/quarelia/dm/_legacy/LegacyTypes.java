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
 * The kinds of the legacy sources that {@link ConnectionSettingsPanel2} edits, and the shared flag table that the
 * panel reads while it builds and fills its value (null until set).
 */
final class LegacyTypes {

	/**
	 * The screener of a connection ({@link ScreenerField}): it names it, creates its default value, runs it with its
	 * data type and gives its editor, a {@link ConnectionSettingsPanel2}.
	 */
	static final ElementType2<ScreenerField> CONNECTION_SETTINGS = new ElementType2<ScreenerField>() {

		@Override
		public String getName() {
			return createDefault().getName();
		}

		@Override
		public ScreenerField createDefault() {
			return new ScreenerField();
		}

		@Override
		public void apply(ActionContext context) {
			// a screener is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public ConnectionSettingsPanel2 create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new ConnectionSettingsPanel2(owner, project, values, autoApply);
		}
	};

	private static int[] flags;

	private LegacyTypes() {
	}

	static int[] getFlags() {
		return flags;
	}

	static void setFlags(int[] value) {
		flags = value;
	}
}
