/*
 * Action listener that hands the source of each event to the histogram interval panel's
 * selectRadio method.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder7 implements ActionListener {
	
	final HistogramIntervalPanel target;
	
	ActionForwarder7(final HistogramIntervalPanel target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		target.selectRadio(e.getSource());
	}

}
