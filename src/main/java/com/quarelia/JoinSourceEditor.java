package com.quarelia;

import java.util.List;

/**
 * The panel that edits a join step (the editor kind of {@link Project2}).
 */
public class JoinSourceEditor extends ActionEditorPanel<Project2, JoinSource, JoinSourceEditor> {

	public JoinSourceEditor(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option) {
		super(owner, editorFactory, itemSpecs, formatter, option);
	}
}
