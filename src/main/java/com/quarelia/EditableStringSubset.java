package com.quarelia;

/**
 * Sub-view of an editable string index ({@link EditableStringSortedIndex}): some of its rows, kept as a string sub-view
 * keeps them.
 */
class EditableStringSubset extends StringSubsetView {

	EditableStringSubset(AbstractNode source, EditableStringSortedIndex parent, int[] indices, boolean descending) {
		super(source, parent, indices, descending);
	}
}
