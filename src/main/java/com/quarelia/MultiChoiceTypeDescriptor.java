package com.quarelia;

/**
 * The type of a parameter whose value is one or more of a list of choices ({@link MultiChoiceField}'s definition).
 */
public class MultiChoiceTypeDescriptor extends DataSetItem<MultiChoiceTypeDescriptor, MultiChoiceField, MultiChoiceEditor, String[], ChoiceEditor> {

	public static final MultiChoiceTypeDescriptor INSTANCE;

	/** The shared flag that the editor's guard checks read and set; set once the type is made. */
	private static boolean initialized;

	static {
		INSTANCE = new MultiChoiceTypeDescriptor();
		initialized = true;
	}

	private MultiChoiceTypeDescriptor() {
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isNotInitialized() {
		return !initialized;
	}

	public static void setInitialized(boolean initialized) {
		MultiChoiceTypeDescriptor.initialized = initialized;
	}

	/** The name of the type: the label of its many-choices kind. */
	@Override
	public String getName() {
		return MultiChoiceField.choicesLabel.display();
	}

	@Override
	public MultiChoiceField newValue() {
		return new MultiChoiceField();
	}

	@Override
	public MultiChoiceEditor createNode(DataSetOwner dataSet, MultiChoiceField value) {
		return new MultiChoiceEditor(dataSet, value);
	}

	@Override
	public ChoiceEditor createNodeWithValue(EditorGroupPanel panel, MultiChoiceField setting, String[] value) {
		return new ChoiceEditor(panel, setting, value);
	}
}
