package com.quarelia.dm._legacy.rstatistics;

/**
 * The kinds of the option editors that a settings tab shows, by the class of their editor: CHOICE, the editors of
 * the choice options ({@link ChoiceModel}).
 */
enum EditorField {
	CHOICE(ChoiceModel.class);

	final Class<?> editorClass;

	EditorField(Class<?> editorClass) {
		this.editorClass = editorClass;
	}
}
