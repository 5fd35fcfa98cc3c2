package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener {
	final SliderRadioPanel target;
	TargetActionListener(SliderRadioPanel target) {
		this.target = target;
	}
	@Override public void actionPerformed(ActionEvent e) {
		target.selectRadio(e.getSource());
	}
}
