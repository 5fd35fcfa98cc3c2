/*
 * Action listener that shows its resource in a dialog on the root frame each time an action fires.
 */
package com.quarelia.standardviews;

import com.quarelia.DialogHelper;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResourceListener implements ActionListener {
	final Resource resource;
	ShowResourceListener(Resource resource) { this.resource = resource; }
	@Override
	public void actionPerformed(ActionEvent e) {
		DialogHelper.showInRootFrame(resource);
	}
}
