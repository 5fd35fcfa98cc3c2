/*
 * A scrollable list whose cells are colour swatches labelled with their value. The public
 * constructor refreshes at once, while the protected one lets subclasses refresh after setting
 * their own fields. valueColor and valueLabel read the list's current column state and are shared
 * with subclasses.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ResourceStrings;

import java.awt.Color;

public class ValueCellFactory extends AbstractScrollableList
{
	public ValueCellFactory( final ViewsDialog p , int visibleRows , String title )
	{
		this( p , visibleRows , title , true );
	}

	protected ValueCellFactory( final ViewsDialog p , int visibleRows , String title , boolean init )
	{
		super( p , visibleRows , title );

		if( init )
		{
			refresh();
		}
	}

	@Override
	protected AbstractIconLabel createComponent( Object value )
	{
		return new ColorSwatchView( this , valueColor( value ) , valueLabel( value ) );
	}

	protected Color valueColor( Object value )
	{
		return current.colourFor( value ).getColor( 0.4f );
	}

	protected String valueLabel( Object value )
	{
		// Null maps to the current resource text and strings map to themselves only when the
		// dialog flag is nonzero; with flag 0 every value goes through the column's format.
		int mode = ViewsDialog.getFlag();
		String label;
		// Creating of text label
		if( value == null )
		{
			label = ResourceStrings.getCurrentText();
			if( mode != 0 )
			{
				return label;
			}
		}
		if( value instanceof String )
		{
			label = (String)value;
			if( mode != 0 )
			{
				return label;
			}
		}
		return current.getColumn().getFormat().format( value );
	}
}
