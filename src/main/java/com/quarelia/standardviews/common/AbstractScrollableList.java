package com.quarelia.standardviews.common;

import com.quarelia.AbstractStatistics;
import com.quarelia.AbstractVisualNode;
import com.quarelia.ArrayValue;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.StyledComponent;
import com.quarelia.util.TextUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A superclass which manages the display of a scrolling list of Components, inside a JPanel synchronously with its containing JScrollPane.
 */
public abstract class AbstractScrollableList extends DelayedRepaintPanel implements Scrollable {

	/** Styled label text for this list, sized by a {@link PreferredSizeCapper}. */
	protected final StyledComponent listener = new PreferredSizeCapper( this );

	protected final ViewsDialog host;
	protected final DataTable2 model;
	private final String suffix;
	
	/** The Column of interest. */
	protected int index;		
	protected String name;	

	protected AbstractVisualNode current;
	
	protected AbstractScrollableList( ViewsDialog host, int index, String suffix )
	{
		this.host = host;
		this.model = host.owner;
		this.index = index;
		this.name = model.getColumnName( index );
		this.suffix = suffix;

		this.applyChange( null );

		listener.setStyleVisible(false);
		listener.setStyleSize(1, 11.0F);
		listener.setStyleFlag(true);
		listener.setUpdateToolTipOnLayout( true );

		setOpaque( false );
		setLayout( new GridLayout(0,1) );
		setBackground( Color.WHITE );

	}
	
	/** Repopulates this list with components for the values of the Column of interest. */
	public void refresh()
	{
		if( index < 0 )
		{
			dispose();
			return;
		}
		listener.setText( getLabel() );
		final int oldNumber = getComponentCount();
		removeAll();
		
		/* Collect the values to display */
		current = model.getNode( index ).getMetrics();
		Object[] objects;
		if( current instanceof ArrayValue ){
			objects = ((ArrayValue)current).getValues();
		}
		else{
			final AbstractStatistics stat = (AbstractStatistics)current;
			if (model.getColumnCount() == 0 ) 
				objects = new Object[] { };
			else{
				if (model.getColumnCount() == stat.getSourceIndex() )
					objects = new Object[] { TextUtil.getCurrentText() };
				else{
					if (stat.getPrimary().equals(stat.getSecondary()))
						objects = new Object[] { TextUtil.getCurrentText(), stat.getPrimary() };
					else{					
						if( stat.isNested() )
							objects = new Object[] { TextUtil.getCurrentText(), stat.getPrimary(), stat.getSecondary() };
						else
							objects = new Object[] { stat.getPrimary(), stat.getSecondary() };
			}}};
		}
		for (int x=0 ; x < objects.length ; x++) {
			final AbstractIconLabel label = createComponent( objects[x] );
			if( label != null ){
				add( label );
			}
		}

		if( oldNumber != getComponentCount() )
			host.pack();
		
		this.revalidate();
		this.repaint();
	}

	/** Returns the name of the Column of interest plus this list's {@link #suffix}, if any. */
	protected String getLabel()
	{
		final String columnName = model.getColumnName( index );
		return suffix != null? columnName+" "+suffix: columnName;
	}

	/** @return an appropriate sub-class of {@link AbstractIconLabel} to display the specified value. */
	abstract protected AbstractIconLabel createComponent( Object value );
	
	/** Removes this component from its host, and removes all its child components. */
	public void dispose()
	{
		host.removeItem( this );
		removeAll();
	}

	/**
	 * Updates the tracked column name after an index change affecting the Column of interest, or the tracked column index after a name change,
	 * and returns whether anything was updated.
	 * 
	 * @param e the ChangeEvent to process.
	 */
	protected boolean applyChange( ChangeEvent2 e )
	{
		if( e == null )
			return false;
		else
		if( e.isIndexChange() )
		{
			if( e.affects(index ) )
			{
				name = model.getColumnName( index );
				return true;
			}
		}
		else
		if( e.isNameChange() )
		{
			index = model.indexOf( name ); 
			return true;
		}
		else
			return false;
		return false;
	}

	void onChange( ChangeEvent2 e ){if( applyChange( e )|| shouldRefresh( e ) ) refresh();}

	protected boolean shouldRefresh(ChangeEvent2 e)
	{
		return e.affects(index) || e.isValueChange() || e.hasFlag(Constants.REFRESH_FLAG);
	}

	/**
	 * Returns the preferred size of the viewport for a view component.
	 *
	 * @return The preferredSize of this component, capped at 100 by 250.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
	    Dimension d = getPreferredSize();
	    d.width = Math.min( d.width, 100 );
	    d.height = Math.min( d.height, 250 );
    	return d;
	}

	/**
	 * Returns a quarter of the visible height or width, depending on the orientation.
	 *
	 * @param visibleRect The view area visible within the viewport
	 * @param orientation Either <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
	 * @param direction Less than zero to scroll up/left, greater than zero for down/right.
	 * @return The "unit" increment for scrolling in the specified direction
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return orientation==SwingConstants.VERTICAL? visibleRect.height/4: visibleRect.width/4;
	}

	/**
	 * Returns the visible height or width, depending on the orientation.
	 *
	 * @param visibleRect The view area visible within the viewport
	 * @param orientation Either <code>SwingConstants.VERTICAL</code> or <code>SwingConstants.HORIZONTAL</code>.
	 * @param direction Less than zero to scroll up/left, greater than zero for down/right.
	 * @return The "block" increment for scrolling in the specified direction.
	 */
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;
	}

	/** Return true if a viewport should always force the width of this <code>Scrollable</code> to match the width of the viewport. */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	/** Return false so that the viewport does not force the height of this component to match its own. */
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	protected static final int DEFAULT_SIZE = 15;
}
