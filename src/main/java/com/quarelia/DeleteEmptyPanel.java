package com.quarelia;

import java.util.List;

import com.quarelia.pub.EditorFactory;

/**
 * The editor panel of the delete empty fields and records step ({@link DeleteEmptyOptions}), the panel type that its
 * operation type ({@link DeleteEmptyTreeSpec}) names.
 */
public class DeleteEmptyPanel extends ActionEditorPanel<DeleteEmptyTreeSpec, DeleteEmptyOptions, DeleteEmptyPanel> {

	public DeleteEmptyPanel(Owner2 owner, EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option) {
		super(owner, editorFactory, itemSpecs, formatter, option);
	}
}
