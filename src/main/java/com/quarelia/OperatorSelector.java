package com.quarelia;

/** The selector of the operator that a filter rule's editor ({@link ParameterEditor}) tests its field with. */
public class OperatorSelector extends BaseSelector {

	final ParameterEditor<?> editor;

	OperatorSelector(ParameterEditor<?> editor) {
		this.editor = editor;
	}

	@Override
	protected void onChanged() {
		editor.onOperatorChanged();
	}
}
