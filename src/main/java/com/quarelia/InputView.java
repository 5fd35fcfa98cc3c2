package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;

/**
 * The editor panel of the input step ({@link InputParameter}), the panel type that the step names.
 */
public class InputView extends ActionEditorPanel<RuntimeFlags, InputParameter, InputView> {

	public InputView(Owner2 owner, EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option) {
		super(owner, editorFactory, itemSpecs, formatter, option);
	}
}
