package com.quarelia;

public class Range extends AbstractPanelModel
{
	public Range (final LabeledItem2 caption, final ItemOptions options, final String settingName, final Context2 context)
	{
		super(caption, options, settingName, context);
		
		this.context=context;
	}
	
	public @Override Context2 getModel () {return context;}
	
	
	private final Context2 context;
}
