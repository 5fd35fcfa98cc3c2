/*
 * A slider field that also ties a linked listener to a second slider. After the superclass
 * attaches or detaches its own listeners, this listener is added to or removed from that slider.
 */
package com.quarelia;

@SuppressWarnings("serial")
class SliderListenerBinding extends DecimalSliderField {

	private final IDecimalSlider slider2;
	private final LinkedSliderListener listener;

	SliderListenerBinding(LinkedSliderListener listener2, IDecimalSlider slider, IDecimalSlider slider2) {
		super(slider);
		this.listener = listener2;
		this.slider2 = slider2;
	}

	@Override
	protected void detachListeners() {
		super.detachListeners();
		slider2.removeChangeListener(listener);
	}

	@Override
	protected void attachListeners() {
		super.attachListeners();
		slider2.addChangeListener(listener);
	}

}
