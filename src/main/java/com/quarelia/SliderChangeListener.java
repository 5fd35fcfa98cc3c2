package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener {

	final IDecimalSlider slider;

	/** The slider whose value model this listener follows (ValueSlider): it shows the model's new value. */
	final ValueSlider valueSlider;

	/** The panel whose text field shows the value of its slider (SliderFieldPanel). */
	final SliderFieldPanel fieldPanel;

	SliderChangeListener(IDecimalSlider slider) {
		this.slider = slider;
		this.valueSlider = null;
		this.fieldPanel = null;
	}

	SliderChangeListener(ValueSlider valueSlider) {
		this.slider = null;
		this.valueSlider = valueSlider;
		this.fieldPanel = null;
	}

	SliderChangeListener(SliderFieldPanel fieldPanel) {
		this.slider = null;
		this.valueSlider = null;
		this.fieldPanel = fieldPanel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (valueSlider != null) {
			valueSlider.repaint();
			return;
		}
		if (fieldPanel != null) {
			fieldPanel.updateFromSlider();
			return;
		}
		slider.syncValue();
	}

}
