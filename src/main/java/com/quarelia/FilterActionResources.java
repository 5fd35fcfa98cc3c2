package com.quarelia;

import java.util.List;

/**
 * The panel that edits a table filter action (the editor kind of {@link ActionKind}).
 */
public class FilterActionResources extends ActionEditorPanel<ActionKind, DataFilterAction, FilterActionResources> {

	public FilterActionResources(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option) {
		super(owner, editorFactory, itemSpecs, formatter, option);
	}
}
