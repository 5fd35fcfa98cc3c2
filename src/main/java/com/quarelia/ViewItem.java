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
	
	/** The captioned item of a chart: owned by the session view that shows the chart. */
	public ViewItem (final com.quarelia.standardviews.ViewContext2 chart, final SortableName caption)
	{
		this(chart.getOwner(), caption);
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
	
	
	/** Whether the item's size follows a field (one is chosen), so that the view's scale applies to it. */
	public boolean supportsScaling ()
	{
		return isSelected();
	}
	
	
	/** Whether the item keeps one size: no field is chosen for it. */
	public boolean isFixedSize ()
	{
		return !isSelected();
	}
	
	
	/** The key of the style state that the item stands for (its name, as {@link #getKey()}). */
	public String getStyleKey ()
	{
		return getKey();
	}
	
	
	public final SessionView owner;
	
	/** The descriptor of the item's option (its value), as the option choices list it; null where it has none. */
	public final SortableName source;
}
