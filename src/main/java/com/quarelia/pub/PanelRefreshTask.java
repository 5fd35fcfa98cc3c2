/*
 * Runnable that marks the layout editor's commands dirty and clears its overlay, doing the editor
 * step first when restore is set. When AbstractStatusUpdater.isEnabled() is true, it returns after
 * the first action it performs.
 */
package com.quarelia.pub;

class PanelRefreshTask implements Runnable {

	PanelRefreshTask(AppContext2 appContext2, boolean flag) {
		super();
		host = appContext2;
		restore = flag;
	}

	@Override
	public void run() {
		boolean flag = AbstractStatusUpdater.isEnabled();
		if (restore) {

			if (host.layout.getEditor() != null) {
				host.layout.getEditor().getCommands().setDirty(true);
				if (flag)
					return;
			}

			if (host.layout.getOverlay() == null)
				return;

			host.layout.getOverlay().clear();
			if (flag)
				return;

		}

		if (host.layout.getOverlay() != null) {
			host.layout.getOverlay().clear();
			if (flag)
				return;
		}

		if (host.layout.getEditor() != null)
			host.layout.getEditor().getCommands().setDirty(true);
	}

	final AppContext2 host;
	final boolean restore;
}
