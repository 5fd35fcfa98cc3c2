package com.quarelia;

/**
 * The scope of a field menu: the {@link TypeFilter} of the field types that the menu's selector lists
 * (TextMenuItem, ResetItem, the action chains of PopupMenuItem2 and LevelTaskItem).
 */
public class MenuScope extends TypeFilter {

	/** The fields whose values a hover plot can show (the group of {@link ValueFilter#GROUP_THREE}). */
	public static final MenuScope GROUP_THREE = new MenuScope(Action4.TYPE_THREE, Action4.TYPE_OTHER);

	/** Matches the nodes of the given type names. */
	public MenuScope(String... types) {
		super(types);
	}
}
