/*
 * Task that queues a ScrollToVisibleTask2 built from itself, closes any open menu path, then
 * packs, shows and disposes the dialog, in that order.
 */
package com.quarelia;

import javax.swing.MenuSelectionManager;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.EdtUtil;

class CloseWindowTask extends BaseTask3 {

	final DialogConstants window;

	CloseWindowTask(DialogConstants dialog) {

		window = dialog;

	}

	@Override
	public void run() {

		EdtUtil.invokeLater2(new ScrollToVisibleTask2(this));
		MenuSelectionManager.defaultManager().clearSelectedPath();
		window.pack();
		window.showWindow();
		window.dispose();

	}

}
