/*
 * Forwards each slider change to the owner's fireRangeEvent with the slider's current value and
 * two fixed numbers.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueSliderListener implements ChangeListener
{
	ValueSliderListener(final ValueSlider owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void stateChanged(final ChangeEvent e) 
	{
		owner.fireRangeEvent(601, 5, owner.getValue());
	}
	
	final ValueSlider owner;
}
