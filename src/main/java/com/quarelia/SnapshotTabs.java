package com.quarelia;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The tabs of a TabStripPanel: one tab per saved view (snapshot) of the project, found by its name.
 */
public class SnapshotTabs extends Tabs {

	/** The strip that shows these tabs. */
	public final TabStripPanel owner;

	final Sizing sizing = new Sizing();

	/** The view whose document's saved views the tabs stand for: the strip's host. */
	public final com.quarelia.pub.AppContext2 registry;

	public SnapshotTabs(TabStripPanel owner) {
		super(ComponentStyle.createDefault());
		this.owner = owner;
		this.registry = owner.host;
	}

	/** Whether each tab shows its 1-based position among the visible tabs before its name; off until it is set. */
	private boolean showIndex;

	public boolean isShowIndex() {
		return showIndex;
	}

	/** Shows or hides the positions before the tab names, and lays the tabs out again. */
	public void setShowIndex(boolean showIndex) {
		this.showIndex = showIndex;
		refresh();
	}

	/** The sizing of the tabs: the strip leaves them at least their minimum size. */
	public Sizing getSizing() {
		return sizing;
	}

	/** Brings the state of every tab up to date before the strip lays them out. */
	public void prepareTabs() {
		sizing.dirty = true;
		updateTabs();
	}

	/** The selected tab, or null. */
	public Tab selectedTab() {
		return getSelectedTab();
	}

	/** The first tab, or null where there is none. */
	public Tab firstTab() {
		List<Tab> list = getTabList();
		return list.isEmpty() ? null : list.get(0);
	}

	/** The tab of the name, or null. */
	public Tab findTab(String name) {
		return getTab(name);
	}

	/** Shows or hides the tab of the name (its view was opened or closed). */
	public void setState(String name, boolean open) {
		setTabVisible(name, open);
	}

	/** The menu of the field's tab label: one item per visible tab, the selected one checked; choosing one activates it. */
	public JPopupMenu buildMenu(SnapshotTabField field) {
		JPopupMenu menu = new JPopupMenu();
		Tab selected = getSelectedTab();
		for (final Tab tab : getTabList()) {
			if (!tab.isVisible()) continue;
			JMenuItem item = new JCheckBoxMenuItem(tab.getName(), tab == selected);
			item.addActionListener(e -> activateTab(tab));
			menu.add(item);
		}
		return menu;
	}

	/** The 1-based position of the tab among the visible tabs, -1 where it is not one of them. */
	public int indexOf(Tab tab) {
		return indexOfTab(tab);
	}

	/** The tooltip of the named tab: the tooltip it was given, else its name. */
	public String tooltipFor(String name, boolean locked) {
		Tab tab = getTab(name);
		String tooltip = tab != null ? tab.getTooltipText() : null;
		return tooltip != null ? tooltip : name;
	}

	/** Brings the state of every tab up to date and lays the tabs out again. */
	public void refresh() {
		updateTabs();
		revalidate();
		repaint();
	}

	/** Moves the focus between the tabs: the caption editor of a tab hands it on with Tab and Shift+Tab. */
	final FocusController focusController = new FocusController();

	/** The same focus mover, as the font-aware caption editor names it ({@link FocusTransferEditor}). */
	final FocusController pane = focusController;

	/** Moves the focus from the selected tab to the next or the previous visible one. */
	public final class FocusController {

		public void moveFocus(boolean forward) {
			List<Tab> visible = new ArrayList<Tab>();
			for (Tab tab : getTabList()) {
				if (tab.isVisible()) visible.add(tab);
			}
			if (visible.isEmpty()) return;
			int index = visible.indexOf(getSelectedTab());
			int next = index < 0 ? 0 : (index + (forward ? 1 : visible.size() - 1)) % visible.size();
			Tab tab = visible.get(next);
			activateTab(tab);
			tab.requestFocusInWindow();
		}

		/** As {@link #moveFocus(boolean)}: true moves to the next tab, false to the previous one. */
		public void setActive(boolean forward) {
			moveFocus(forward);
		}
	}

	/** Resolves a size to one that holds the tabs at their minimum size. */
	public final class Sizing {

		/** Set where the tabs or the strip changed, so that {@link #getPreferredSize()} is worked out again. */
		public boolean dirty = true;

		private Dimension preferred;

		/** The largest size of one tab: an equal share of the width of the tabs among the visible ones, at their height; null before they are laid out. */
		public Dimension getPreferredSize() {
			if (dirty || preferred == null) {
				int count = 0;
				for (Tab tab : getTabList()) {
					if (tab.isVisible()) count++;
				}
				preferred = count > 0 && getWidth() > 0 && getHeight() > 0 ? new Dimension(getWidth() / count, getHeight()) : null;
				dirty = preferred == null;
			}
			return preferred;
		}

		public Dimension resolve(Dimension base) {
			Dimension min = getMinimumSize();
			return new Dimension(Math.max(base.width, min.width), Math.max(base.height, min.height));
		}
	}
}
