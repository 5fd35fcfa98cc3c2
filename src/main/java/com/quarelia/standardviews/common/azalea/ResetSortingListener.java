/*
 * Calls resetSorting on the panel it was built with whenever an action fires, and ignores the
 * event's contents.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSortingListener implements ActionListener {
		final SortOptionsPanel panel;

		ResetSortingListener(SortOptionsPanel panel) {
			this.panel = panel;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			panel.resetSorting();
		}
	}
