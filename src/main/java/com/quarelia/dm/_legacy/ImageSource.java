package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;
import com.quarelia.Callback4;
import com.quarelia.DataTable;
import com.quarelia.ElementType2;
import com.quarelia.FieldValue;
import com.quarelia.SortedValueSource;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The kinds of value of the OLAP cube editor: {@link #CUBE_TEMPLATE}, an MDX query on a cube ({@link MdxCubeSource}),
 * which a {@link CubeQueryPanel} edits.
 */
final class ImageSource {

	/** The cube query: it names it, creates its default value, reads its data and gives its editor. */
	static final ElementType2<MdxCubeSource> CUBE_TEMPLATE = new ElementType2<MdxCubeSource>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public MdxCubeSource createDefault() {
			return new MdxCubeSource();
		}

		@Override
		public void apply(ActionContext context) {
			// a cube query is chosen in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public CubeQueryPanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new CubeQueryPanel(owner, project, values, autoApply);
		}
	};

	private ImageSource() {
	}
}
