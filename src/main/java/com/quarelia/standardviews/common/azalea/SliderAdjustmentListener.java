/*
 * Forwards slider change events to a control, passing the event source and whether an adjustment
 * is still in progress.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.IDecimalSlider;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderAdjustmentListener implements ChangeListener {

	final ControlBase target;

	SliderAdjustmentListener( ControlBase target ) {
		this.target = target;
	}
	
	@Override
	public void stateChanged( ChangeEvent e ) {
		// Any source that is not a decimal slider always counts as a finished adjustment.
		boolean isAdjusting = e.getSource() instanceof IDecimalSlider && 
			((IDecimalSlider)e.getSource()).getValueIsAdjusting();
		target.commit( isAdjusting, e.getSource() );
	}
}
