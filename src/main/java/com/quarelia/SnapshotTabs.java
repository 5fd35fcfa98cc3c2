package com.quarelia;

import java.awt.Dimension;
import java.util.List;

/**
 * The tabs of a TabStripPanel: one tab per saved view (snapshot) of the project, found by its name.
 */
public class SnapshotTabs extends Tabs {

	/** The strip that shows these tabs. */
	public final TabStripPanel owner;

	private final Sizing sizing = new Sizing();

	public SnapshotTabs(TabStripPanel owner) {
		super(ComponentStyle.createDefault());
		this.owner = owner;
	}

	/** The sizing of the tabs: the strip leaves them at least their minimum size. */
	public Sizing getSizing() {
		return sizing;
	}

	/** Brings the state of every tab up to date before the strip lays them out. */
	public void prepareTabs() {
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

	/** Resolves a size to one that holds the tabs at their minimum size. */
	public final class Sizing {

		public Dimension resolve(Dimension base) {
			Dimension min = getMinimumSize();
			return new Dimension(Math.max(base.width, min.width), Math.max(base.height, min.height));
		}
	}
}
