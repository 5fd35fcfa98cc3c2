/*
 * Forwards each action event to the option check list, asking it to show details for the
 * controller given at construction; the event itself is not read.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionItemActionListener implements ActionListener {
	final ForecastController forecastController;

	OptionItemActionListener(OptionCheckList checkList, ForecastController datapointEditor) {
		optionList = checkList;
		forecastController = datapointEditor;
	}

	final OptionCheckList optionList;

	@Override
	public void actionPerformed(ActionEvent event) {
		optionList.showDetails(forecastController);
	}
}
