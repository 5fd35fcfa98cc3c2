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
 * The kind of a data feed choice ({@link FeedSelection}): it names it, creates its default value, reads the chosen
 * feed's data and gives its editor, a {@link FeedSourcePanel}.
 */
public class FeedSelectionType extends ElementType2<FeedSelection> {

	public static final FeedSelectionType INSTANCE = new FeedSelectionType();

	private FeedSelectionType() {
	}

	@Override
	public String getName() {
		return createDefault().getLabel();
	}

	@Override
	public FeedSelection createDefault() {
		return new FeedSelection();
	}

	@Override
	public void apply(ActionContext context) {
		// a feed is chosen in its editor, not from the window's menus
	}

	@Override
	public DataTable load(FieldValue source, TaskNode node) throws Exception {
		return source.getDataType().load(source, node, null, FormatSettings.systemCurrent()).source;
	}

	@Override
	public FeedSourcePanel create(Callback4 owner, EditorFactory project, SortedValueSource values, boolean autoApply) {
		return new FeedSourcePanel(owner, project, values, autoApply);
	}
}
