package com.quarelia;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.ToolTipManager;

/**
 * The panels and menus of the toolbars of a desktop app's views (DesktopAppMenuPanel): a toolbar's selector panel
 * shows the tool tips of its items, and a toolbar's menu offers the choice of its binder and its own toggles.
 */
public final class ToolbarSupport {

	private ToolbarSupport() {
	}

	/** Registers the toolbar's panel with the tool tip manager, so that its items show their tool tips. */
	public static void register(JComponent panel) {
		ToolTipManager.sharedInstance().registerComponent(panel);
	}

	/**
	 * The menu of a toolbar under the title: the choice among the binder's entries for the table (a
	 * {@link ModelBoundPanel}), then the items (the toolbar's toggles), in their order.
	 */
	public static JMenu createCustomizeMenu(String title, ItemBinder binder, Key2 filter, DataTable2 table, Object factory, List items, TimelineListener kind) {
		final MenuBase menu = new MenuBase(title);
		menu.add(new ModelBoundPanel(table, binder).asMenuItem(title));
		for (Object item : items) {
			menu.add((JComponent) item);
		}
		return menu;
	}
}
