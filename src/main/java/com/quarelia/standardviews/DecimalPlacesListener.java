/*
 * Copies the precision slider's value into the shared view's decimal places for abbreviated
 * measures when that slider fires, then re-applies the view through the owner's persister on every
 * change event, whatever its source.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.SharedView;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DecimalPlacesListener implements ChangeListener
{
	final ChartTypes owner;
	DecimalPlacesListener(final ChartTypes ct)
	{
	    owner=ct;
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		SharedView sv=ChartTypes.getSettings(owner).getEditor().getView();
	    if (e.getSource()==owner.precisionSlider)
	    {
	    	sv.measures.decimalPlaceWhenAbbreviated=owner.precisionSlider.getValue();
	    }
	    ChartTypes.getPersister(owner).apply(sv);
	}
}
