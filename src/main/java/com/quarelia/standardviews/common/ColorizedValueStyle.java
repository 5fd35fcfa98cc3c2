/*
 * Derives the colours and text shown for a report field's cell from the row values its binding
 * selects. resolveDataSource picks the node to read: in per-point layout mode it is the row keyed
 * by the field's point, or by a diagram element's target point; in any other mode it is the item
 * style's primary node. getCellColors maps each bound column's value to a colour and turns the
 * per-colour counts into a list of repeated colours. getCellText asks getLabel for one formatted
 * value shared by all bound columns, and tries the parent table when the view yields none. Both
 * read the style name set in ValueColourMapper to decide whether every column is scanned or only
 * the first.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable2;
import com.quarelia.ItemStyle;
import com.quarelia.AbstractNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColorizedValueStyle implements ValueStyle
{
	/**
	 * Caps the colour slots: positionStep divides the column count by min(30, 20) = 20.
	 */
	private static final int MAX_BARS = 20;

	private DataTable2 dataView;

	private ItemStyle dataset;

	public ColorizedValueStyle( DataTable2 dataView , com.quarelia.ItemStyle dataset )
	{
		this.dataView = dataView;
		this.dataset = dataset;
	}

	/**
	 * Returns null in per-point mode when the field is neither a PointElement nor a
	 * DiagramElement, or when the row lookup finds nothing; getCellColors then falls back to the
	 * original colour.
	 */
	private AbstractNode resolveDataSource( ReportField field )
	{
		AbstractNode bounds = null;

		// The mode is matched by comparing the style's name property with the PER_POINT mode name.
		if( dataset.nameProp.getValue().equals( LayoutMode.PER_POINT.getName() ) )
		{
			PointElement special = null;
			if( field instanceof PointElement )
			{
				// cast
				special = (PointElement)field;
			}
			else if( field instanceof DiagramElement )
			{
				// cast
				DiagramElement de = (DiagramElement)field;
				special = de.to;
			}

			if( special != null )
			{
				bounds = dataView.getRow( special.rowKey );
			}
		}
		else
		{
			bounds = dataset.primaryNode();
		}
		return bounds;
	}

	@Override
	public Color[] getCellColors( ReportField field , Color original )
	{
		// Modern mode means a colour style name is set; without one, each loop below stops after
		// its first pass.
		boolean isModern = ValueColourMapper.getStyleName() != null;
		// A field with no binding, or with no node to read from, keeps its original single colour.
		if( field.binding == null )
		{
			return new Color[] { original };
		}
		AbstractNode bounds = resolveDataSource( field );
		if( bounds == null )
		{
			return new Color[] { original };
		}

		int[] colIndices = field.binding.toIndexArray( dataView ); // all
		// this array contains the number of colors of a certain value
		HashMap<Color , Integer> colorGroups = new HashMap<Color , Integer>();

		for( int colIndex : colIndices )
		{
			// Reads the value at the node's row index and this column, then maps it to a colour
			// through the node's value binding, which is created on demand.
			Object v = dataView.getValueAt( bounds.getIndex() , colIndex );
			Color color = bounds.getOrCreateBinding().mapValue( v ).getColor( 0.4f );

			// Counts how many columns map to each colour; equal colours share one key.
			Integer colCount = colorGroups.get( color );
			if( colCount == null )
			{
				colCount = 0;
			}
			colorGroups.put( color , colCount + 1 );

			if( !isModern )
			{
				break;
			}
		}

		// Example: 40 bound columns give a step of 40 / 20 = 2.0, so a colour shared by 7 columns
		// gets round(3.5) = 4 slots; with 5 columns the step is 0.25, so a colour on 2 columns
		// gets 8 slots.
		double positionStep = colIndices.length / Math.min( (double)30 , (double)MAX_BARS );

		List<Color> colorsList = new ArrayList<Color>();
		// In modern mode a single colour group yields just that colour, because the loop below
		// runs only when there are several groups or modern mode is off.
		if( colorGroups.keySet().size() == 1 )
		{
			colorsList.add( (Color)colorGroups.keySet().toArray()[0] );
		}
		if( colorGroups.keySet().size() != 1 || !isModern )
		{
			// HashMap iteration order is unspecified, so colour runs do not follow column order,
			// and a group whose count rounds to zero adds nothing.
			for( Color col : colorGroups.keySet() )
			{
				int colCount = colorGroups.get( col ); // now get count

				int count = (int)Math.round( (double)colCount / positionStep );
				for( int i = 0 ; i < count ; i++ )
				{
					colorsList.add( col );
					if( !isModern )
					{
						break;
					}
				}
				if( !isModern )
				{
					break;
				}
			}
		}

		// copy array stuff
		Color[] arr = new Color[colorsList.size()];
		int i = 0;
		for( Color col : colorsList )
		{
			arr[i++] = col;
			if( !isModern )
			{
				break;
			}
		}

		return arr;
	}

	/**
	 * Only one label is returned: the one shared by all bound values, else the original text.
	 */
	@Override
	public String getCellText( ReportField field , String original )
	{
		// The current table is tried first, then its parent unless ArrayFactory reports the table
		// as top level; a null from both keeps the original text.
		String nameString = getLabel( dataView , field );
		if( nameString == null && !ArrayFactory.isTopLevel( dataView ) )
		{
			nameString = getLabel( dataView.getParent() , field );
		}
		if( nameString == null )
		{
			nameString = original;
		}
		return nameString;
	}

	private String getLabel( DataTable2 view , ReportField field )
	{
		String nameString = null;

		// The node that supplies the row index is always resolved against this style's own table,
		// even when view is the parent.
		AbstractNode bounds = resolveDataSource( field );
		boolean isModern = ValueColourMapper.getStyleName() != null;

		int[] colIndices = field.binding.toIndexArray( view ); // all
		String oldName = null;
		for( int colIndex : colIndices )
		{
			// An index of -1 is skipped without reading a value.
			if( colIndex != -1 )
			{
				String n = view.getFormattedValue( bounds.getIndex() , colIndex , true );
				// The first non-null formatted value becomes the candidate, later nulls are
				// ignored, and any different value clears it and ends the scan: "A", "A", null
				// gives "A", while "A", "B" gives no label.
				if( n != null && oldName == null )
				{
					oldName = n;
				}
				if( n != null && oldName != null && !n.equals( oldName ) )
				{
					// we have different names
					oldName = null;
					break;
				}
			}
			if( !isModern )
			{
				break;
			}
		}

		if( oldName != null )
		{
			// The shared value is first resolved through the node's value list; failing that, a
			// name is picked by its 1-based position in that list, so a value absent from the list
			// (indexOf -1) asks for position 0.
			nameString = ViewSettingEditor.resolveValue( bounds.getValueList() , oldName );
			if( nameString == null )
			{
				nameString = StandardViewRegistry.pickName( bounds.getValueList().indexOf( oldName ) + 1 );
			}
		}
		return nameString;
	}

	@Override
	public int mapIndex( ReportField field , int index )
	{
		// Cell positions pass through unchanged.
		return index;
	}
}
