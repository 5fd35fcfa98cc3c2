/*
 * Action chain item that hands its value to an optional callback each time it refreshes; the other
 * constructor arguments go to the base unchanged.
 */
package com.quarelia;

import java.util.List;

import javax.swing.ButtonGroup;

class LevelTaskItem 
		extends ActionChainBuilder2
{
	LevelTaskItem(DataTable2 provider, PanelSource context,
				  Key2 model, OptionValue binding, Object text, ButtonGroup group, boolean notifyAllCases, Object respond2, TypeFilter scope, List children, int forceCurrent, ObjectConsumer callback)
	{
		super(provider, context, model, binding, text, group, notifyAllCases, respond2, scope, children, forceCurrent);
		
		this.callback = callback;
	}
	final ObjectConsumer callback;
	
	@Override
	public void refresh()
	{
		super.refresh();
		
		// This runs after super.refresh, so the callback sees the refreshed value. A null callback
		// is skipped.
		if( callback != null )
		{
			callback.accept(getValue());
		}
	}
}
