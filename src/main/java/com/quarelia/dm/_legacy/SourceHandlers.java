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
 * The kinds of value of the database source editors: {@link #MONGO_DB}, a MongoDB collection ({@link MongoDbSource}),
 * which a {@link MongoDbSourcePanel} edits.
 */
final class SourceHandlers {

	/** The MongoDB source: it names it, creates its default value, reads its data and gives its editor. */
	static final ElementType2<MongoDbSource> MONGO_DB = new ElementType2<MongoDbSource>() {

		@Override
		public String getName() {
			return createDefault().getLabel();
		}

		@Override
		public MongoDbSource createDefault() {
			return new MongoDbSource();
		}

		@Override
		public void apply(ActionContext context) {
			// a MongoDB source is set up in its editor, not from the window's menus
		}

		@Override
		public DataTable load(FieldValue source, TaskNode node) throws Exception {
			return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
		}

		@Override
		public MongoDbSourcePanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
			return new MongoDbSourcePanel(owner, project, values, autoApply);
		}
	};

	private SourceHandlers() {
	}
}
