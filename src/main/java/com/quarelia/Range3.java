/*
 * Panel model that hands its caption, options, setting name and table to AbstractPanelModel, and
 * reports that same table as its model.
 */
package com.quarelia;

public class Range3 extends AbstractPanelModel
{
	public Range3 (final LabeledItem2 caption, final ItemOptions options, final String settingName, final DataTable2 context)
	{
		super(caption, options, settingName, context);
		
		// Keeps its own reference so getModel can return it.
		this.context=context;
	}
	
	public @Override DataTable2 getModel () {return context;}
	
	
	private final DataTable2 context;
}
