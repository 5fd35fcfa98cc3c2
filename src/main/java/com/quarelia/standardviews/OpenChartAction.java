/*
 * On each action event, builds a new ValueMenus from the panel and preference source and applies
 * the stored label to the panel with the stored confirm flag.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenChartAction implements ActionListener {
	final ChartCanvas panel;
	final ArrayPreference source;
	final String label;
	final boolean confirm;
	
	OpenChartAction(ChartCanvas panel, ArrayPreference source, String label, boolean confirm) {
		this.panel = panel;
		this.source = source;
		this.label = label;
		this.confirm = confirm;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ValueMenus holder = new ValueMenus(this.panel, this.source);
		holder.applyValue(this.panel, this.label, this.confirm);
	}

}
