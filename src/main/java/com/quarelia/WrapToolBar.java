/*
 * A toolbar that places its components through a WrapLayout instead of JToolBar's own layout. add
 * and addItem wrap each component in a DimensionHistory that holds its sizes, weight and level,
 * and record it in a list and two lookup maps. Before any layout, refreshItems copies the
 * components' current state into these items. mergeSizes then measures a single line against a
 * container size, optionally stepping toward a target size. doLayout lays out over the real size
 * with unlimited lines and copies the placed bounds onto the components.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.Interpolator;
import com.quarelia.util.ValueUtils;

public class WrapToolBar extends JToolBar implements SizeMerger, Refreshable3
{
	public static final String EMPTY = "";
	
	/**
	 * Holds the DimensionHistory entries in the order they were added; this list is handed to the
	 * layout in the constructor.
	 */
	private final ArrayList items = new ArrayList();
	/**
	 * The two maps link each item to its component and back; addItem, remove and removeAll keep
	 * them in step with items.
	 */
	private final HashMap componentsByItem = new HashMap();
	private final HashMap itemsByComponent = new HashMap();
	private final WrapLayout layout;
	/**
	 * Read only by mergeSizes, where it decides whether components offer all their size variants
	 * or just their preferred size.
	 */
	private boolean wrapping = false;
	/**
	 * Starts at Integer.MAX_VALUE in both directions, so until setSizing is called the preferred
	 * size is measured against space that is in effect unbounded.
	 */
	private Dimension containerSize = new Dimension( Integer.MAX_VALUE, 
			Integer.MAX_VALUE );
	/**
	 * Passed to the layout as its ratio only when measuring in mergeSizes; relayout always uses 1.
	 */
	private float scale = 1;
	
	public WrapToolBar( )
	{
		// Left transparent so that paintComponent skips the background.
		setOpaque( false );
		// The empty rectangle is only a placeholder, since mergeSizes and relayout set real bounds
		// before the layout computes anything.
		this.layout = new WrapLayout( this.items, new Rectangle( 0, 0 ), 1, 
				1, false, UiScale.getCompactSize(), 0 );
		this.layout.setUniformLineHeight( true );
		setFloatable( false );
	}
	
	public boolean isVertical( ) 
	{ return getOrientation() == SwingConstants.VERTICAL; }

	@Override
	public void setOrientation( final int orientation ) 
	{
		super.setOrientation( orientation );
		
		// The null check covers calls made before the constructor has assigned layout.
		if ( this.layout != null )
		{
			final boolean v = orientation == SwingConstants.VERTICAL;
			// Revalidates only when the orientation really changes the layout's direction.
			if ( this.layout.isVertical() != v )
			{
				this.layout.setVertical( v );
				revalidate();
			}
		}
	}

	public void setJustified( final boolean justified )
	{ this.layout.setWrap( justified ); }

	public void setSpacing( final int mode )
	{
		// Returns early when nothing changes, so that the toolbar is not revalidated for nothing.
		if ( this.layout.getMode() == mode ) return;
		this.layout.setMode( mode );
		revalidate();
	}

	public void setCentered( final boolean centered )
	{
		if ( this.layout.isReversed() == centered ) return;
		this.layout.setReversed( centered );
		revalidate();
	}

	public void setFillRows( final boolean fillRows )
	{
		if ( this.layout.isCentered() == fillRows ) return;
		this.layout.setCentered( fillRows );
		revalidate();
	}

	@Override
	public void revalidate() 
	{ 
		// Off the event thread the toolbar is never revalidated; settings changed there still
		// reach the layout, but take effect only on a later revalidation. While showing, it prints
		// messages[0] and a stack trace to show the caller.
		if ( !SwingUtilities.isEventDispatchThread() )
		{
			if ( isShowing() )
			{
				System.err.println(messages[0]);
				Thread.dumpStack();
			}
			return;
		}			
		super.revalidate(); 
	}
	
	@Override
	public void invalidate() 
	{ 
		super.invalidate(); 
		// Also drops the layout's own cached state, so that the next measurement is computed
		// again.
		if ( this.layout != null ) this.layout.invalidate();
	}
	
	public boolean isWrapping() 
	{ return this.wrapping; }

	public void setWrapping( final boolean wrapping ) 
	{ 
		// Toggling to the current value does not revalidate.
		if ( this.wrapping == wrapping ) return;
		this.wrapping = wrapping; 
		revalidate();
	}

	/** The value that the toolbar's owner keeps for it: whether it wraps its items (see {@link #isWrapping()}). */
	public boolean getValue( )
	{ return isWrapping(); }

	/** The current value of the toolbar, as {@link #getValue()}. */
	public boolean getCurrentValue( )
	{ return getValue(); }

	public void setGap( final int horizontalGap )
	{ this.layout.setHorizontalGap( horizontalGap ); }

	public void setStretched( final boolean vertical )
	{ this.layout.setVertical( vertical ); }
	
	public void setSizing( final Dimension size, final float scaleFont )
	{
		this.containerSize = size;
		this.scale = scaleFont;
	}
	
	public void setScale( final float scale )
	{ this.scale = scale; }
	
	@Override
	public Dimension getPreferredSize()
	{
		// Measures against containerSize with no target and onlyOneLine false, so the wrapping
		// flag alone decides which size variants are used.
		return mergeSizes( this.containerSize, null, false );
	}

	/**
	 * The size the toolbar takes when laid out in its container.
	 */
	public Dimension measure()
	{
		return mergeSizes( this.containerSize, null, false );
	}
	
	@Override
	public Dimension mergeSizes( final Dimension current, final Dimension target, final boolean onlyOneLine )
	{
		final boolean framo = WrapperPane.isExpanded();
		// For example, with wrapping on and onlyOneLine true, wrap is false and SupportedSizes
		// components offer their full set of sizes.
		final boolean wrap = this.wrapping && !onlyOneLine;
		refreshItems( wrap );
			
		final Insets insets = getInsets();

		this.layout.setRatio( this.scale );
		// Measurement is limited to one line, unlike relayout, which allows any number.
		this.layout.setMaxLines( 1 );
		this.layout.setBounds( new Rectangle( 
				insets.left, insets.top, current.width - insets.left - insets.right, current.height - insets.top - insets.bottom ) );
		
		// When a different target is given, the bounds are moved in steps of .1 from current
		// toward target. Stepping stops as soon as the layout excludes no items, or when the ratio
		// reaches 1. The check runs before each step, so the bounds stay at the last interpolated
		// size rather than at the target.
		if ( target != null && !current.equals( target ) )
		{
			float ratio = .1f;
			do 
			{
				if ( ratio >= 1 || this.layout.getExcludedItems().isEmpty() ) break;
				final Dimension interm = Interpolator.interpolate( current, target, ratio );
				this.layout.setBounds( new Rectangle( 
						insets.left, insets.top, interm.width - insets.left - insets.right, interm.height - insets.top - insets.bottom ) );
				ratio += .1f;
			} while ( !framo );
		}
		
		final Dimension result = this.layout.computeBounds().getSize();
		// The layout worked on the inner area, so the insets are added back to give the outer
		// size.
		result.width += insets.left + insets.right;
		result.height += insets.top + insets.bottom;
		// Changes the compact mode shared through WrapperPane, but only when no Bean registry
		// instance exists.
		if ( Bean.getRegistryInstance() == null ) WrapperPane.setCompactMode( !framo );
		return result;
	}

	private void relayout()
	{
		final Insets insets = getInsets();
		final Dimension size = getSize();
		// Refreshes with wrap false, so SupportedSizes components offer all their sizes for the
		// final placement.
		refreshItems( false );
		this.layout.setVertical( getOrientation() == SwingConstants.VERTICAL );
		this.layout.setRatio( 1 );
		this.layout.setMaxLines( Integer.MAX_VALUE );
		this.layout.setBounds( new Rectangle( 
				insets.left, insets.top, size.width - insets.left - insets.right, 
				size.height - insets.top - insets.bottom ) );
	}
	
	@Override
	public void doLayout()
	{
		final boolean framo = WrapperPane.isExpanded();
		// Collects the components; any that stays unplaced ends up with zero bounds below.
		final ArrayList buffer = new ArrayList( getComponentCount() );
		for ( int i = 0; i < getComponentCount(); i++ )
		{
			buffer.add( getComponent( i ) );
			if ( framo ) break;
		}
		
		relayout();
		
		boolean changed = false;
		final List layoutItems = this.layout.getPlacedItems();
		for ( Iterator i = layoutItems.iterator(); i.hasNext(); )
		{
			final PositionedSize item = ( PositionedSize ) i.next();
			Component component = null;
			// Only DimensionHistory items are looked up in componentsByItem; any other placed item
			// matches no component.
			if ( item instanceof DimensionHistory )
			{ component = ( Component ) this.componentsByItem.get( item ); }
			
			if ( component != null )
			{
				// Make sure size is changed only when really necessary.
				if ( !ValueUtils.equalObjects( component.getBounds(), item.getBounds() ) )
				{ component.setBounds( item.getBounds() ); changed = true; }
				// A placed component is dropped from the buffer so that it keeps its bounds.
				buffer.remove( component );
			}
			if ( framo ) break;
		}

		for ( Iterator i = buffer.iterator(); i.hasNext(); )
		{
			final Component component = ( Component ) i.next();
			// Zero bounds hide components the layout did not place, for example those excluded for
			// lack of room.
			component.setBounds( 0, 0, 0, 0 );
			if ( framo ) break;
		}
		
		// Repaints only if some bounds actually changed.
		if ( changed ) repaint();
	}
	
	private void refreshItems( final boolean wrap )
	{
		final boolean framo = WrapperPane.isCompactMode();
		boolean modified = false;
		// Iterates over a copy of the layout's items.
		final ArrayList widgets = new ArrayList( this.layout.getItems() );
		final boolean mouseMode = InputModeManager.isMouseMode();
		for ( Iterator i = widgets.iterator(); i.hasNext(); )
		{
			final DimensionHistory item = ( DimensionHistory ) i.next();
			if ( item == null ) continue;
			
			final Component comp = ( Component ) item.getComponent();
			
			boolean visible = comp.isVisible();
			// In keyboard mode, a visible FontAwareButton2 counts as enabled only if it uses an
			// automatic font.
			if ( !mouseMode && visible && comp instanceof FontAwareButton2 )
			{ visible = ( ( FontAwareButton2 ) comp ).isAutoFont(); }
			
			// Each setter reports whether it changed the item, so the layout is invalidated once
			// at the end, and only when something changed.
			if ( item.setSizes( sizeVariants( comp, wrap ) ) ) modified = true;
			if ( item.setEnabled( visible ) ) modified = true;
			
			if ( comp instanceof StyledButton )
			{
				final StyledButton button = ( StyledButton ) comp;
				if ( item.setRatio( button.getScale() ) ) modified = true;
				if ( item.setLevel( button.getCornerSize() ) ) modified = true;
			}
			
			if ( comp instanceof Expandable && ( ( Expandable ) comp ).isAvailable() )
			{
				if ( item.setCustomSize( comp.getMaximumSize() ) )
				{ modified = true; }
			}
			
			if ( comp instanceof StyledComponent )
			{
				final StyledComponent label = ( StyledComponent ) comp;
				// A StyledComponent's fixed width and anchor replace any ratio and level set in
				// the StyledButton branch above.
				if ( item.setRatio( label.getFixedWidth() ) ) modified = true;
				if ( item.setLevel( label.getAnchor() ) ) modified = true;
			}
			
			if ( !framo ) break;
		}
		
		if ( modified ) this.layout.invalidate();
	}
	
	private Set sizeVariants( final Component comp, final boolean wrap )
	{
		// Offers several sizes only when not wrapping; otherwise the set holds just the preferred
		// size.
		if ( comp instanceof SupportedSizes && !wrap )
		{ return ( ( SupportedSizes ) comp ).getSizes(); }
		
		return Collections.singleton( comp.getPreferredSize() );
	}
	
	@Override
	public Component add( final Component component ) 
	{ 
		// A StyledButton uses its corner size as level and its scale as weight.
		if ( component instanceof StyledButton )
		{
			final StyledButton button = ( StyledButton ) component;
			return addItem( button, button.getCornerSize(), button.getScale() );
		}
		
		if ( component instanceof StyledComponent )
		{
			final StyledComponent label = ( StyledComponent ) component;
			// A StyledComponent takes this path only with a fixed width; otherwise it falls
			// through like any other component.
			if ( label.hasFixedWidth() )
			{ return addItem( label, label.getAnchor(), label.getFixedWidth() ); }
		}
		
		// Other components get level 1 and weight count + 100, so a component added after two
		// others gets weight 102.
		return add( component, 1 ); 
	}
	
	@Override
	public Component add( final Component component, final int level )
	{ return addItem( component, level, getComponentCount() + 100 ); }

	public Component addItem( final Component component, final int level, final float weight )
	{
		final DimensionHistory item = new DimensionHistory( component, weight, level );
		if ( component instanceof Expandable && ( ( Expandable ) component ).isAvailable() )
		{ item.setCustomSize( component.getMaximumSize() ); }
		// A component with alignmentX 1 (right-aligned) gets a locked item.
		if ( component.getAlignmentX() == 1 ) item.setLocked( true );
		
		this.items.add( item );
		this.componentsByItem.put( item, component );
		this.itemsByComponent.put( component, item );

		// The item is recorded before super.add, so that it is already known when the container
		// later lays out.
		return super.add( component );
	}

	/**
	 * Components not added through addItem are ignored. For StyledButton and StyledComponent,
	 * refreshItems copies their own values over the weight on the next pass.
	 */
	public void setItemWeight( final Component component, final float weight )
	{
		final DimensionHistory item = ( DimensionHistory ) this.itemsByComponent.get( component );
		if ( item != null ) item.setRatio( weight );
	}
	
	public void setItemPriority( final Component component, final int level )
	{
		final DimensionHistory item = ( DimensionHistory ) this.itemsByComponent.get( component );
		if ( item != null ) item.setLevel( level );
	}
	
	@Override
	public void remove( final Component component )
	{
		final DimensionHistory item = ( DimensionHistory ) this.itemsByComponent.get( component );
		if ( item != null )
		{
			this.items.remove( item );
			this.componentsByItem.remove( item );
		}
		// Removes the reverse mapping even when no item was found.
		this.itemsByComponent.remove( component );
		super.remove( component );
	}
	
	@Override
	public void removeAll()
	{
		this.items.clear();
		this.componentsByItem.clear();
		this.itemsByComponent.clear();
		super.removeAll();
	}

	/**
	 * The colour that the panel behind this (transparent) toolbar fills it with: the toolbar's background.
	 */
	public Color getBaseColor()
	{
		return getBackground();
	}

	public void setItemForeground( final Color foreground )
	{
		for ( int i = 0; i < getComponentCount(); i++ )
		{
			final Component component = getComponent( i );
			if ( component instanceof JComponent )
			{
				final JComponent comp = ( JComponent ) component;
				// Components whose client property messages[1] is set keep their own foreground.
				if ( comp.getClientProperty( messages[1] ) != null ) continue;
			}
			component.setForeground( foreground );
		}
	}

	public void setItemFont( final Font font )
	{
		final boolean framo = WrapperPane.isExpanded();
		for ( int i = 0; i < getComponentCount(); i++ )
		{
			getComponent( i ).setFont( font );
			if ( framo ) break;
		}
	}

	@Override
	protected void paintComponent( final Graphics g )
	{ if ( isOpaque() ) super.paintComponent( g ); }

	public boolean needsRelayout( )
	{
		final boolean framo = WrapperPane.isCompactMode();
		final Component[] components = getComponents();
		for ( int i = 0; i < components.length; i++ )
		{
			final Component component = getComponent( i );
			if ( component instanceof StyledButton )
			{
				final StyledButton button = ( StyledButton ) component;
				// An auto-sized StyledButton always asks for a relayout.
				if ( button.isAutoSized() ) return true;
			}
			if ( !framo ) break;
		}
		
		final Dimension current = getPreferredSize();
		// Also asks for one when the toolbar is taller than its preferred height or narrower than
		// its preferred width.
		if ( getHeight() > current.height ) return true;
		if ( getWidth() < current.width ) return true;
		
		return false;
	}
	
	@Override
	public void refresh3()
	{ setGap( UiScale.getCompactSize() ); }

	private static final String[] messages;

	// Decodes the message table: each chunk is prefixed by its length.
	static
	{
		final String[] result = new String[2];
		int count = 0;
		final String data = "";
		final int length = "".length();
		char chunk = ' ';
		int index = -1;
		if ( length != 0 ) while ( true )
		{
			index++;
			// Each chunk of data is read after the character giving its length, starting just
			// after index.
			final char[] chars = data.substring( index, index + chunk ).toCharArray();
			int pos = 0;
			do
			{
				final int key;
				switch ( pos % 7 )
				{
					case 0: key = 106; break;
					case 1: key = 42; break;
					case 2: key = 64; break;
					case 3: key = 21; break;
					case 4: key = 54; break;
					case 5: key = 31; break;
					default: key = 71; break;
				}
				// The mask is 103 ^ key, and key repeats every seven positions within a chunk.
				chars[pos] = ( char ) ( chars[pos] ^ ( 103 ^ key ) );
				pos++;
			}
			while ( pos < chars.length );

			result[count++] = new String( chars ).intern();
			// Moves past the chunk, then reads the next length character; the loop ends when the
			// index reaches the end of data.
			if ( ( index += chunk ) < length )
			{ chunk = data.charAt( index ); }
			else break;
		}

		messages = result;
	}
}
