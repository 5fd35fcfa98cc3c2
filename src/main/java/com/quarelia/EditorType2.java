package com.quarelia;

/**
 * The operation type of the find-and-replace step (an action group), handed out by its bean, its editor and the
 * legacy converter. Its callers name the one instance INSTANCE, DEFAULT and ACTION_GROUP.
 */
public class EditorType2 extends AbstractTreeSpec<EditorType2, ActionGroup, EditorContext> {

	public static final EditorType2 INSTANCE = new EditorType2();

	public static final EditorType2 DEFAULT = INSTANCE;

	public static final EditorType2 ACTION_GROUP = INSTANCE;

	/** Opens the editor of a step of this type and applies it (PopupMenuPanel's rename item). */
	public static final StepController controller = new StepController();

	private EditorType2() {
	}
}
