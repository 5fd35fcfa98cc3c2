package com.quarelia;

import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

public class ViewItem extends AbstractPanelModel implements AbstractItem
{
	public ViewItem (final SessionView item, final SortableName caption)
	{
		super(caption);
		
		this.owner=item;
		this.source=null; // a captioned item holds no option
	}
	

	ViewItem (final ItemStyle style, final String key)
	{
		super(style, style.styleSet.settings, key, style.item.getModel());
		
		this.owner=style.item;
		this.source=this.value == null ? null : this.value.getDescriptor();
	}
	
	
	public AbstractNode getPrimaryValue ()
	{
		return getItem( getModel() );
	}
	
	
	public AbstractNode getSecondaryValue ()
	{
		return getSecondaryItem( getModel() );
	}
	

	public String getDisplayName ()
	{
		return super.describe( getModel() );
	}
	

	public @Override String toString ()
	{
		return describe( getModel() );
	}
	
	
	public @Override DataTable2 getModel ()
	{
		return this.owner.getModel();
	}
	
	
	public final SessionView owner;
	
	/** The descriptor of the item's option (its value), as the option choices list it; null where it has none. */
	public final SortableName source;
}
