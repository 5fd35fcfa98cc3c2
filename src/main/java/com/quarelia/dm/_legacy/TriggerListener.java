/*
 * On any action event, opens the custom query editor of the target source panel.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerListener implements ActionListener {

	final MongoDbSourcePanel target;

	TriggerListener(MongoDbSourcePanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.target.showCustomQueryEditor();
	}
}
