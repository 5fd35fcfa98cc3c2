package com.quarelia;

import javax.swing.JPanel;

/**
 * The header panel of a view in the editor whose popup menu changes the view's settings. The menu's listeners are
 * handed the panel and read from it the view's settings key and the report context that keeps its settings.
 */
public abstract class EditorPopupMenuPanel extends JPanel {

	private static boolean testMode;

	protected final ViewContext2 viewContext;

	private final DeviceRef settingKey;

	protected EditorPopupMenuPanel(final ViewContext2 viewContext, final DeviceRef settingKey) {
		this.viewContext = viewContext;
		this.settingKey = settingKey;
	}

	/** The key under which the settings of the view that the panel heads are kept. */
	public DeviceRef getSettingKey() {
		return this.settingKey;
	}

	/** The report context that keeps the settings of the panel's view. */
	public static ReportContext getSettings(final EditorPopupMenuPanel panel) {
		return panel.viewContext.reportContext;
	}

	/** The view that the panel heads and whose menu it shows: the tile view that holds the panel; null where none does. */
	public static AbstractTileView handlerFor(final EditorPopupMenuPanel panel) {
		return (AbstractTileView) javax.swing.SwingUtilities.getAncestorOfClass(AbstractTileView.class, panel);
	}

	public static void setTestMode(final boolean testMode) {
		EditorPopupMenuPanel.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isNotTestMode() {
		return !isTestMode();
	}
}
