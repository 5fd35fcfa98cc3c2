/*
 * A wrapper pane for a field mapping panel that paints each wrapper white and opaque with a grey
 * line along its bottom edge, and refreshes the panel whenever its contents change.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

class MappingWrapperPane extends WrapperPane
{
	final FieldMappingPanel owner;

	MappingWrapperPane( final FieldMappingPanel owner, 
			final boolean centered )
	{
		super( centered );
		this.owner = owner;
	}
	
	@Override
	protected ComponentWrapper toWrapper( final JComponent component, final boolean titled )
	{
		final ComponentWrapper wrapper = super.toWrapper( component, titled );
		// Matte widths 0, 0, 1, 0 draw a one-pixel line on the bottom edge only.
		wrapper.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, 
				Color.LIGHT_GRAY ) );
		wrapper.setOpaque( true );
		wrapper.setBackground( Color.WHITE );
		return wrapper;
	}
	
	@Override
	protected void onContentsChanged()
	{ this.owner.refresh(); }
}
