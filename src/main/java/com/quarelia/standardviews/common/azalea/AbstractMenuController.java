/*
 * Base controller for popup menus that edit shared view settings. Every control event (item,
 * change, settings panel or edit value) calls refresh. refresh copies the host's settings and lets
 * the subclass write its controls into the copy through applyTo. It then hands the copy to the
 * host, resyncs the controls through refreshItems, and repaints the menu and its invoker. refresh
 * expects attachToMenu to have stored a menu first, since it repaints that menu without a null
 * check. The updating flag stops control changes made during refreshItems from looping back into
 * refresh.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.EditValue;
import com.quarelia.Key2;
import com.quarelia.ListenerMarker;
import com.quarelia.MenuUtils;
import com.quarelia.PanelChangeListener;
import com.quarelia.PopupMenuController;
import com.quarelia.SettingsPanel;
import com.quarelia.SettingsPanelListener;

import java.awt.event.ItemEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;

public abstract class AbstractMenuController implements PopupMenuController, PanelChangeListener, ListenerMarker, SettingsPanelListener {
	private JPopupMenu menu;
	private boolean updating;
	protected final ViewContext host;

	public AbstractMenuController(final ViewContext host) {
		this.updating = false;
		this.host = host;
	}

	@Override
	public final void itemStateChanged(final ItemEvent itemEvent) {
		this.refresh();
	}

	@Override
	public final void stateChanged(final ChangeEvent changeEvent) {
		this.refresh();
	}

	@Override
	public void accept(final SettingsPanel panel) {
		this.refresh();
	}

	/** A value of one of the menu's option panels changed: the same as a change of its controls. */
	@Override
	public void accept(final EditValue value) {
		this.refresh();
	}

	public final void refresh() {
		if (this.updating) {
			return;
		}
		// Working on a copy leaves the host's current settings untouched until applySettings takes
		// the edited result.
		final SharedView settings = this.getSettings().copy();
		this.applyTo(settings);
		this.host.applySettings(settings);
		this.refreshIfShown();
		MenuUtils.repaintNow((JComponent)this.menu);
		MenuUtils.repaintNow((JComponent)this.menu.getInvoker());
	}

	protected final SharedView getSettings() {
		return this.host.getSettings();
	}

	/** The settings of the chart that this menu edits (see {@link #getSettings}). */
	protected final SharedView getChart() {
		return getSettings();
	}

	protected final Key2 getDataSource() {
		return this.host.getItemFilter();
	}

	protected final DataTable2 getContext() {
		return this.host.getEnvironment();
	}

	protected abstract void applyTo(final SharedView p0);

	@Override
	public final void attachToMenu(final JPopupMenu menu) {
		// refreshIfShown does nothing until this is set.
		this.menu = menu;
		MenuUtils.adjustPopupLocation(menu, menu.getInvoker());
		this.buildMenu(menu);
	}

	protected abstract void buildMenu(final JPopupMenu p0);

	@Override
	public final void refreshIfShown() {
		if (this.menu == null) {
			return;
		}
		this.updating = true;
		try {
			this.refreshItems();
		}
		finally {
			// Cleared in finally so that an exception in refreshItems cannot leave every later
			// change ignored.
			this.updating = false;
		}
	}

	protected abstract void refreshItems();

	@Override
	public void onAttach() {
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}
}
