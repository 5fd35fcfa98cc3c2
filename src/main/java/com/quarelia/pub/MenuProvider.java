package com.quarelia.pub;

import com.quarelia.MenuSource;
import javax.swing.JMenu;

public abstract class MenuProvider extends AbstractStatusUpdater {

	public MenuProvider(ViewController2 summary) {
		super(summary);
	}

	/**
	 * Called from refresh to fill the emptied menu.
	 */
	public abstract void fillMenu(JMenu menu, LicenceGuard guard);

	public abstract MenuSource getMenuSource();

	/** The query target that the menu's project items act on: the view's ({@link AppContext2#getNodeTarget()}). */
	public com.quarelia.NodeTarget getOptions() {
		return owner.getNodeTarget();
	}

	@Override
	public void refresh() {
		LicenceGuard guard = getSummary().getContext().getLicenceGuard();
		JMenu menu = getMenuSource().getMenu();
		menu.removeAll();
		fillMenu(menu, guard);
	}

	@Override
	protected abstract void onClear();

}
