/*
 * Supplies list cells that can show a swatch colour, a bar colour and a text label for each value,
 * as chosen by three flags fixed at construction. The title for the superclass is built from the
 * labels table in the order colour, bar, label. createComponent uses the owning chart model's
 * missing-value settings and value list to choose the text, and may return null so that a missing
 * value gets no cell.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.ResourceStrings;

import java.awt.Color;

public class FlaggedValueCellFactory extends ValueCellFactory
{
	private final ChartModel owner;

	final boolean showColor, showBar, showLabel;

	public FlaggedValueCellFactory( final ChartModel owner , ViewsDialog sc , int visibleRows , boolean showColor , boolean showBar , boolean showLabel )
	{
		super( sc , visibleRows , buildTitle( showColor , showBar , showLabel ) , false );

		this.owner = owner;
		this.showColor = showColor;
		this.showBar = showBar;
		this.showLabel = showLabel;

		// The superclass is told not to refresh; refresh has to come after the flags are assigned,
		// since createComponent reads them and they are still false while the superclass
		// constructor runs.
		refresh();
	}

	/**
	 * Appends labels[1] for colour, labels[2] for bar and labels[0] for label, in that order, so
	 * the title parts follow a fixed order whatever flags are set.
	 */
	private static String buildTitle( boolean showColor , boolean showBar , boolean showLabel )
	{
		boolean modern = AbstractGraphRenderer.isModern();

		String title = null;
		if( showColor )
		{
			if( title == null )
			{
				title = "";
			}
			else
			{
				title += "";
			}
			title += labels[1];
		}
		if( showBar )
		{
			if( title == null )
			{
				title = "";
				if( modern )
				{
					title += "";
				}
			}
			else
			{
				title += "";
			}
			title += labels[2];
		}

		if( showLabel )
		{
			if( title == null )
			{
				title = "";
				if( modern )
				{
					title += "";
				}
			}
			else
			{
				title += "";
			}
			title += labels[0];
		}

		return "" + title + "";
	}

	@Override
	protected AbstractIconLabel createComponent( Object value )
	{
		String text = null;
		if( showLabel )
		{
			// Label mode casts the value to String, so it expects string values; null and a value
			// equal to the current resource text both count as missing.
			text = (String)value;

			if( value != null && value.equals( ResourceStrings.getCurrentText() ) )
			{
				text = null;
			}

			if( text == null )
			{
				// A missing value produces no component when the model hides missing values;
				// otherwise it shows the model's missing label.
				if( owner.hideMissing )
				{
					return null;
				}
				else
				{
					text = owner.getMissingLabel();
				}
			}
			else
			{
				// Present values are looked up in the model's value list, with the missing label
				// as fallback.
				text = ViewUtils.getLabelOrDefault( owner.valueList , (String)value , owner.getMissingLabel() );
			}
		}

		Color bgColor = null;
		if( showBar || showColor )
		{
			// The colour is computed when colour or bar display is on; otherwise the painter gets
			// null.
			bgColor = valueColor( value );
		}

		// The painter receives the formatted label from valueLabel as well as the optional text.
		return new OutlinedTextPainter( this , bgColor , text , valueLabel( value ) );
	}

	final KeyedCache cache = new KeyedCache();

	/**
	 * Filled once by the static initializer below; buildTitle reads indices 0 to 2.
	 */
	private static final String[] labels;

	static
	{
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int segmentLength = 5;
		int pos = -1;
		// length-prefixed segments, each character masked with a cycling key
		if (packed.length() != 0) while( true )
		{
			pos++;
			char[] chars = packed.substring( pos , pos + segmentLength ).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch( i % 7 )
				{
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 21;
						break;
				}
				chars[i] = (char)( chars[i] ^ ( 52 ^ mask ) );
				i++;
			}
			while( i < chars.length );
			strings[count++] = new String( chars ).intern();
			pos += segmentLength;
			if( pos >= packed.length() )
			{
				break;
			}
			// Each later segment's length is the char value at the current position, which the
			// pos++ at the top of the loop then skips.
			segmentLength = packed.charAt( pos );
		}
		labels = strings;
	}
}
