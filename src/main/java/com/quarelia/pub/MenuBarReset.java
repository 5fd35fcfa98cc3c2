/*
 * A task that strips an ActionContext's root pane back to a base layout. It saves and removes the
 * menu bar, clears tooltip and menu selection state, and reattaches the content, host, overlay and
 * footer. It then validates the frame. The removed bar is kept in savedMenuBar.
 */
package com.quarelia.pub;

import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.bean.Bean;
import com.quarelia.util.BaseTask3;

import javax.swing.MenuSelectionManager;

class MenuBarReset extends BaseTask3 {

	final ActionContext frame;

	MenuBarReset(final ActionContext frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		final String savedString = ActionContext.getSplitCode();
		// The bar is stored before the null check, so savedMenuBar reflects this run even when the
		// frame had no bar.
		this.frame.savedMenuBar = this.frame.getJMenuBar();
		if (this.frame.savedMenuBar != null) {
			this.frame.getRootPane().setJMenuBar(null);
		}
		DelayedRepaintPanel.resetToolTipManager();
		// Clearing the selected path closes any open menu that still belongs to the bar just
		// removed.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		if (this.frame.getRootPane().getContentPane() != null) {
			ComponentUtil.attach(this.frame.getRootPane().getLayeredPane(), this.frame.getRootPane().getContentPane());
		}
		ComponentUtil.attach(this.frame.getRootPane(), this.frame.host);
		ComponentUtil.attach(this.frame.host, this.frame.overlay);
		ComponentUtil.attach(this.frame.host, this.frame.footer);
		ComponentUtil.detach(this.frame.host, this.frame.footer);
		this.frame.validate();
		if (Bean.getRegistryInstance() == null) {
			frame.setTitle("");
		}
	}

}
