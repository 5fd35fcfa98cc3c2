package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The find and replace settings that an editor panel shows and edits.
 */
public class EditorValue extends FindReplaceAction {

	public EditorValue() {
	}

	public EditorValue(FindReplaceAction copyFrom) {
		super(copyFrom);
	}

	@Override
	public Bean copy() {
		return new EditorValue(this);
	}
}
