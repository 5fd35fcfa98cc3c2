/*
 * On each action event, brings the slider's value in sync first and then reports the change.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderActionListener2 implements ActionListener {

	final IDecimalSlider slider;
	
    SliderActionListener2(IDecimalSlider s)
    {
    	slider = s;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
    	slider.syncValue();
    	slider.notifyChanged();
    }
}
