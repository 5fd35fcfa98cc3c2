/*
 * A slider field that also ties a bound listener to a second slider. After the superclass attaches
 * or detaches its own listeners, this listener is added to or removed from that slider.
 */
package com.quarelia;

@SuppressWarnings("serial")
class SliderChangeBinding extends DecimalSliderField {

	private final BoundSliderListener listener;
	private final IDecimalSlider slider4;

	SliderChangeBinding(BoundSliderListener listener2, IDecimalSlider slider, IDecimalSlider slider4) {
		super(slider);
		this.listener = listener2;
		this.slider4 = slider4;
	}

	//detach
	@Override
	protected void detachListeners() {
		super.detachListeners();
		slider4.removeChangeListener(listener);
	}

	@Override
	protected void attachListeners() {
		super.attachListeners();
		slider4.addChangeListener(listener);
	}

}
