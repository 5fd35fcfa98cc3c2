package com.quarelia;

/** The selector of the field that a filter rule's editor ({@link ParameterEditor}) tests. */
class ValueSelector extends BaseSelector {

	final ParameterEditor<?> editor;

	ValueSelector(ParameterEditor<?> editor) {
		this.editor = editor;
	}

	@Override
	protected void onChanged() {
		editor.onValueChanged();
	}
}
