package com.quarelia;

/**
 * Values that the program's features share. BEAN_OBJECT_CLASS_NAME is the SQL renderer of the
 * PostgreSQL dialect (PostgresDialect.getSettingsSource): PostgreSQL takes the common rendering of
 * SqlQueryRenderer.
 */
public final class Features {
	public static final SqlQueryRenderer BEAN_OBJECT_CLASS_NAME = SqlQueryRenderer.INSTANCE;

	/** The folders that a block reads from or writes to (FolderLocationHandler's required feature). */
	public static final Feature FOLDER = Feature.FOLDER;

	/** The views' toolbars: their items are filled again when they change. On unless the setting quarelia.toolbar is false. */
	public static final Settings3.Flag TOOLBAR = new Settings3.Flag("toolbar", true);

	/** Renaming, copying and moving files from the object menu. On unless the setting quarelia.manageFiles is false. */
	private static final Settings3.Flag MANAGE_FILES = new Settings3.Flag("manageFiles", true);

	/** The highlighted entries of the menus (ColoredMenuEntry). Off until the program turns it on; no setting turns it on. */
	public static final Settings3.Flag active = new Settings3.Flag("active", false, false);

	/** Whether the views' toolbars are on (see {@link #TOOLBAR}). */
	public static boolean isToolbarEnabled() {
		return TOOLBAR.get();
	}

	public static boolean canManageFiles() {
		return MANAGE_FILES.get();
	}

	private Features() {
	}
}
