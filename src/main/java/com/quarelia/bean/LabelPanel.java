/*
 * Builds a styled, optionally collapsible section whose body is a grid-bag panel of label, editor
 * and optional hint rows. The constructor wraps the panel in a ComponentWrapper and styles its
 * header and body. Callers then add rows with layoutRow and put the wrapper from getComponent, not
 * the panel, into their container. Layout constraints and the tooltip key come from a string table
 * built once when the class loads.
 */
package com.quarelia.bean;

import com.quarelia.CollapsiblePanel;
import com.quarelia.TaggedPanel2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;

/**
 * Container for rows of label, editor and hint.
 */
class LabelPanel 
extends TaggedPanel2
{
	private final static Color borderColor = new Color( 188, 198, 204 );
	private final static Color backgroundColor = new Color( 248, 248, 248 );

	
	private final CollapsiblePanel content;
	

	LabelPanel(BeanEditorPanel beanEditor, String headerText, boolean collapsible)
	{
		super(new StringGridBagLayout());

		setOpaque(true);
		
		// The panel is passed as both wrapper arguments, so the wrapper's header and collapse
		// control surround these rows.
		content = new ComponentWrapper( this, this, headerText, collapsible, 0x10 );
		
		{
			content.headerPanel.setBackground( Color.white );
			
			content.titleLabel.setForeground( Color.DARK_GRAY );
			content.titleLabel.setToolTipText( Messages.get( strings[ 0 ] ) );
		}

		{
			content.content.setBackground( backgroundColor );
			content.content.setBorder( BorderFactory.createLineBorder( borderColor ) );
		}
	}


	Component getComponent()
	{
		// The wrapper is what belongs in the parent container; adding this panel directly would
		// leave out the header.
		return content;
	}
	
	
	/**
	 * Adds a row to the panel.
	 *
	 * @param label the row label
	 * @param editor the row editor
	 * @param hint optional hint, may be null
	 */
	void layoutRow( Component label, Component editor, Component hint )
	{
		// An editor taller than twice the label's height, such as 40 px against a 16 px label,
		// adds an extra constraint piece to the label's constraints.
		final boolean twoLines = editor.getPreferredSize().height > label.getPreferredSize().height * 2;
		label.setFont( label.getFont().deriveFont( Font.PLAIN ) );
		label.setForeground( Color.DARK_GRAY );
		final String sizer = ( twoLines ? strings[ 4 ] : "" );
		add( label, strings[ 5 ] + sizer + strings[ 2 ] );
		add( editor, strings[ 3 ] );
		// The hint column stays empty when no hint is given.
		if( hint != null )
		{
			hint.setForeground( Color.DARK_GRAY );
			add( hint, strings[ 1 ] );
		}
	}

	private static final String strings[];
	static {
		final String[] unpacked = new String[ 6 ];
		int index = unpack( "", 33, 59, unpacked, 0 );
		unpack( "", 2, 15, unpacked, index );
		strings = unpacked;
	}

	/**
	 * Splits a packed literal into length-prefixed chunks and decodes each one.
	 */
	private static int unpack( String packed, int firstLength, int key, String[] out, int index )
	{
		// The first chunk's length is passed in, and each later chunk is preceded by one char that
		// holds its length. The returned index is the next free slot, so a second call continues
		// filling the same array.
		int length = firstLength;
		int pos = 0;
		// Empty input writes nothing and returns the index unchanged.
		if ( packed.isEmpty() ) return index;
		while( true )
		{
			out[ index++ ] = decode( packed.substring( pos, pos + length ), key );
			pos += length;
			if( pos >= packed.length() ) break;
			length = packed.charAt( pos );
			pos++;
		}
		return index;
	}

	private static String decode( String encoded, int key )
	{
		final int[] table = { 83, 34, 18, 32, 43, 33, 29 };
		final char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			// Each char is XORed with the key combined with a cycling seven-entry table, and
			// interning shares the instance with any equal string.
			chars[ i ] = ( char ) ( chars[ i ] ^ ( key ^ table[ i % 7 ] ) );
		}
		return new String( chars ).intern();
	}
}
