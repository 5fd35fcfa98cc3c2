package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/**
 * The selector of the second part of a table's name (the schema) on a {@link TagEditorPanel}; it keeps its owner.
 */
@SuppressWarnings("serial")
class KeywordsBoxSelector extends BaseSelector<Object> {

	final TagEditorPanel owner;

	KeywordsBoxSelector(final TagEditorPanel owner) {
		super();
		this.owner = owner;
	}
}
