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
 * The kinds of value of the editor panels: {@link #EMPTY}, the value that has nothing to set ({@link NullTarget}),
 * which an {@link EmptyEditorPanel} edits.
 */
final class PanelTypes {

	/** The empty value: it names it, creates its default value, reads its data and gives its empty editor. */
	static final ElementType2<NullTarget> EMPTY = new ElementType2<NullTarget>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public NullTarget createDefault() {
			return new NullTarget();
		}

		@Override
		public void apply(ActionContext context) {
			// the empty value is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public EmptyEditorPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new EmptyEditorPanel(owner, project, values, autoApply);
		}
	};

	private PanelTypes() {
	}
}
