/*
 * Hosts a chart in a compass layout with a horizontal slider on the south side and a vertical one
 * on the east side, and keeps the chart's visible bounds and the slider ranges in step as
 * fractions of the chart's data bounds. syncSlidersFromChart pushes the chart's bounds into the
 * sliders while the panel's range listener is detached, so the update does not come back as an
 * event. Slider events reach onEvent, and applySelection writes the new bounds into the chart with
 * its bounds events switched off. Four corner slots hold hint and error components; each is
 * replaced through replaceSlot, and a null argument fills the slot with a blank white panel. The
 * sliders are shown and enabled only while the chart reports itself scrollable.
 */
package com.quarelia.standardviews.common;

import com.quarelia.PanelAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel combining a BaseTool with range-selector widgets.
 */
public class RangeSelectorPanel extends com.quarelia.DelayedRepaintPanel implements com.quarelia.ComponentHighlighter, com.quarelia.QueryListener, com.quarelia.ComponentHolder5
{
	private final BaseTool chart;

	private final com.quarelia.ValueSlider xSlider;

	private final com.quarelia.ValueSlider ySlider;

	private JComponent headerComponent, leftComponent, bottomComponent, rightComponent;

	public RangeSelectorPanel( BaseTool chart )
	{
		// The global view mode is read here and, if no current bean exists, stored back one higher
		// at the end of construction.
		int mode = ViewFlags.getMode();
		xSlider = new com.quarelia.ValueSlider( 0 );
		ySlider = new com.quarelia.ValueSlider( 1 );
		this.chart = chart;

		// Panel to fill entire viewport
		setLayout( new com.quarelia.CompassBorderLayout() );

		// Add chart
		add( chart , com.quarelia.CompassBorderLayout.CENTER );

		add( xSlider , com.quarelia.CompassBorderLayout.SOUTH );
		add( ySlider , com.quarelia.CompassBorderLayout.EAST );
		// Slider visibility follows the chart's scrollable state before any listener is attached.
		updateSliderState();

		this.reattachListeners();

		// Aesthetics ...
		this.setDoubleBuffered( false ); // NOT OPAQUE
		this.setOpaque( true ); // but report as such
		this.setForeground( chart.getForeground() );
		this.setBackground( Color.white );

		// Set up hint component slots
		showHint( null );
		hideHint( null );
		markError( (JComponent)null );
		clearError( null );

		// Charts that implement PanelAware receive a reference back to this panel.
		if( chart instanceof PanelAware )
		{
			((PanelAware)chart).setPanel( this );
		}

		if( com.quarelia.bean.Bean.getCurrent() == null )
		{
			mode++;
			ViewFlags.setMode( mode );
		}
	}

	/**
	 * When set, applySelection prints the chart bounds, the selected bounds and the slider values
	 * to standard error.
	 */
	static boolean debug;

	public void updateSliderState()
	{
		boolean scrollable = chart.isScrollable();

		xSlider.setEnabled( scrollable );
		ySlider.setEnabled( scrollable );
		xSlider.setVisible( scrollable );
		ySlider.setVisible( scrollable );
	}

	@Override
	public void paintComponent( Graphics g )
	{
		// Only the background is filled, and the superclass painting is not called.
		if( isOpaque() )
		{
			g.setColor( getBackground() );
			g.fillRect( 0 , 0 , getWidth() , getHeight() );
		}
	}

	@Override
	public boolean isValidateRoot()
	{
		// Returning true stops revalidation started inside this panel from spreading to its
		// ancestors.
		return true;
	}

	/**
	 * Returns the component that now fills the slot, and callers store it: the same item when it
	 * is already in place, otherwise the new item, added at position after the old one is removed;
	 * null becomes a white JPanel with no layout manager and no double buffering.
	 */
	private JComponent replaceSlot( JComponent newItem , JComponent oldItem , Object position )
	{
		// null == null does not take this shortcut, so each call with null swaps one blank panel
		// for another; the constructor's four null calls leave every slot field non-null.
		if( newItem == oldItem && newItem != null )
		{
			return newItem;
		}

		if( newItem == null )
		{
			newItem = new JPanel( null , false );
			newItem.setBackground( Color.white );
		}

		if( oldItem != null )
		{
			this.remove( oldItem );
		}

		// Place new component
		this.add( newItem , position );
		return newItem;
	}

	@Override
	public void showHint( JComponent hint )
	{
		headerComponent = replaceSlot( hint , headerComponent , com.quarelia.CompassBorderLayout.NORTH_WEST );
	}

	@Override
	public void hideHint( JComponent hint )
	{
		leftComponent = replaceSlot( hint , leftComponent , com.quarelia.CompassBorderLayout.NORTH_EAST );
	}

	@Override
	public void markError( JComponent marker )
	{
		bottomComponent = replaceSlot( marker , bottomComponent , com.quarelia.CompassBorderLayout.SOUTH_WEST );
	}

	@Override
	public void clearError( JComponent marker )
	{
		rightComponent = replaceSlot( marker , rightComponent , com.quarelia.CompassBorderLayout.SOUTH_EAST );
	}

	@Override
	public void clearHighlights()
	{
		int level = ViewFlags.getLevel();
		// Walks children from the end so that removals do not shift indices still to be visited;
		// the chart and both sliders are kept, and a nonzero view level stops the walk after the
		// last child.
		for( int i = this.getComponentCount() - 1 ; i >= 0 ; i-- )
		{
			Component c = this.getComponent( i );
			if( !( c == this.chart || c == this.xSlider || c == this.ySlider ) )
			{
				this.remove( c );
			}
			if( level != 0 )
			{
				break;
			}
		}
		// The slot fields are cleared, so the next slot call adds its item without removing
		// anything.
		bottomComponent = null;
		rightComponent = null;
		headerComponent = null;
		leftComponent = null;
	}

	public void reattachXSlider()
	{
		if( xSlider == null )
		{
			return;
		}

		// The x slider is removed and added again at the north edge through setErrorFlag with
		// active false.
		this.remove( xSlider );

		setErrorFlag( xSlider , false );
	}

	@Override
	public void setErrorFlag( JComponent item , boolean active )
	{
		// An active item is inserted at index 0; in mode 0 it is then added again without an
		// index, which Swing treats as moving it to the end of the child list.
		int mode = ViewFlags.getMode();
		if( active )
		{
			add( item , com.quarelia.CompassBorderLayout.NORTH , 0 );
			if( mode != 0 )
			{
				return;
			}
		}
		add( item , com.quarelia.CompassBorderLayout.NORTH );
	}

	@Override
	public void setHintFlag( JComponent item , boolean active )
	{
		int mode = ViewFlags.getMode();
		if( active )
		{
			add( item , com.quarelia.CompassBorderLayout.SOUTH , 0 );
			if( mode != 0 )
			{
				return;
			}
		}
		add( item , com.quarelia.CompassBorderLayout.SOUTH );
	}

	@Override
	public void setHighlight( JComponent item , boolean active )
	{
		// Here the early return happens at level 0, the opposite of the mode check in setErrorFlag
		// and setHintFlag; setMarked follows the same rule.
		int level = ViewFlags.getLevel();
		if( active )
		{
			add( item , com.quarelia.CompassBorderLayout.WEST , 0 );
			if( level == 0 )
			{
				return;
			}
		}
		add( item , com.quarelia.CompassBorderLayout.WEST );
	}

	@Override
	public void setMarked( JComponent item , boolean active )
	{
		int level = ViewFlags.getLevel();
		if( active )
		{
			add( item , com.quarelia.CompassBorderLayout.EAST , 0 );
			if( level == 0 )
			{
				return;
			}
		}
		add( item , com.quarelia.CompassBorderLayout.EAST );
	}

	public void updateFromChart()
	{
		syncSlidersFromChart();
	}

	public void onChartChanged()
	{
		this.updateSliderState();
	}

	private void syncSlidersFromChart()
	{
		// Example: data y 0 to 100 with visible y 20 to 50 gives value 0.2 and extent 0.3, and
		// with an inverted y axis the value becomes 1 - 0.5 = 0.5. A zero data width or height
		// gives infinite or NaN fractions in float arithmetic.
		Rectangle2D.Float chartBounds = chart.getDataBounds();
		Rectangle2D.Float selectedBounds = chart.getVisibleBounds();

		try
		{
			// Listeners stay off while the ranges are set and are restored in finally, so these
			// slider changes do not trigger applySelection.
			detachListeners();
			float sliderValue;
			float sliderExtent;

			sliderValue = ( selectedBounds.y - chartBounds.y ) / chartBounds.height;
			sliderExtent = selectedBounds.height / chartBounds.height;

			// Y Slider is inverted
			boolean yInverted = chart.isYInverted();
			if( yInverted )
			{
				sliderValue = 1 - ( sliderValue + sliderExtent );
			}

			xSlider.setRange( ( selectedBounds.x - chartBounds.x ) / chartBounds.width , selectedBounds.width / chartBounds.width );
			ySlider.setRange( sliderValue , sliderExtent );
		}
		finally
		{
			reattachListeners();
		}
	}

	private void updateSelection( boolean horizontal )
	{
		// Exactly one axis is applied per call.
		applySelection( horizontal , !horizontal );
	}

	private void applySelection( boolean horizontal , boolean vertical )
	{
		ViewFlags.getLevel();
		Rectangle2D.Float chartBounds = chart.getDataBounds();
		Rectangle2D.Float selectedBounds = chart.getVisibleBounds();

		float sliderValue;
		float sliderExtent;

		float sliderStep;
		float stepExtent;

		// First calculate slider values

		// X = Ascending order
		sliderValue = (float)xSlider.getValue();
		sliderExtent = (float)xSlider.getMaximum();

		// Y  = Descending order (screen order)
		sliderStep = (float)ySlider.getValue();
		stepExtent = (float)ySlider.getMaximum();

		// Y Slider is inverted
		boolean yInverted = chart.isYInverted();
		if( yInverted )
		{
			// The inversion 1 - (value + extent) is its own inverse: value 0.5 with extent 0.3
			// gives back 0.2.
			sliderStep = 1 - ( sliderStep + stepExtent );
		}

		// Update selection
		if( horizontal )
		{
			// Example: data x from 10 with width 200, slider value 0.25 and extent 0.5 give
			// visible x 60 and width 100.
			selectedBounds.x = chartBounds.x + chartBounds.width * sliderValue;
		}
		if( vertical )
		{
			selectedBounds.y = chartBounds.y + chartBounds.height * sliderStep;
		}

		if( horizontal )
		{
			selectedBounds.width = chartBounds.width * sliderExtent;
		}
		if( vertical )
		{
			selectedBounds.height = chartBounds.height * stepExtent;
		}

		// Alter time range to present?
		if( chart.isPresentAligned() )
		{
			// On a chart aligned to the present, the changed axis is clipped with the chart's
			// cutoff percentage; since updateSelection always passes one axis, one of the two
			// branches always applies.
			final float presentCutoffPercentage = chart.getPresentCutoff();

			// X range does not reach present
			if( horizontal && !vertical )
			{
				BaseTool.clipToPresent( selectedBounds , presentCutoffPercentage , true );
			}
			// Y range does not reach present
			else if( !horizontal && vertical )
			{
				BaseTool.clipToPresent( selectedBounds , presentCutoffPercentage , false );
			}
		}

		if( debug )
		{
			System.err.println( bundle[2] + chartBounds );
			System.err.println( bundle[3] + selectedBounds );
			if( horizontal )
			{
				System.err.println( bundle[5] + sliderValue + bundle[0] + sliderExtent );
			}
			if( vertical )
			{
				System.err.println( bundle[1] + sliderStep + bundle[4] + stepExtent );
			}
		}

		// Bounds events are switched off around setVisibleBounds, so listeners on them are not
		// told about this change.
		chart.boundsEvents.setEnabled( false );
		chart.setVisibleBounds( selectedBounds );
		chart.boundsEvents.setEnabled( true );
	}

	// Listeners

	private void detachListeners()
	{
		xSlider.removeRangeListener( this );
		ySlider.removeRangeListener( this );
	}

	private void reattachListeners()
	{
		// Removing before adding means a repeated call still leaves this panel registered only
		// once on each slider.
		detachListeners();
		xSlider.addRangeListener( this );
		ySlider.addRangeListener( this );
	}

	// QueryListener
	@Override
	public void onEvent( com.quarelia.GestureEvent e )
	{
		// An event from the x slider updates the horizontal axis; any other source is treated as
		// the y slider.
		updateSelection( e.getSource() == xSlider );
	}

	// ComponentHolder5
	@Override
	public Collection getComponents2()
	{
		// Only the chart is reported as a held component.
		HashSet s = new HashSet();
		s.add( this.chart );
		return s;
	}

	@Override
	public int getComponentCount2()
	{
		// A fixed count of three, whatever the actual number of children.
		return 3;
	}

	/**
	 * Text pieces for the debug output in applySelection, which reads indices 0 to 5; filled once
	 * by the static initializer.
	 */
	private static final String[] bundle;

	static
	{
		String[] strings = new String[6];
		int count = 0;
		String[] packed = { "" , "" };
		int[] keys = { 18 , 71 };
		// each packed string holds length-prefixed segments, each character masked with a cycling key
		for( int p = 0 ; p < packed.length ; p++ )
		{
			// Each packed string is unmasked with its own entry from keys, and the segments from
			// both strings go into strings one after another.
			String s = packed[p];
			int segmentLength = 2;
			int pos = -1;
			if( s.length() != 0 ) while( true )
			{
				pos++;
				char[] chars = s.substring( pos , pos + segmentLength ).toCharArray();
				int i = 0;
				do
				{
					int mask;
					switch( i % 7 )
					{
						case 0:
							mask = 58;
							break;
						case 1:
							mask = 73;
							break;
						case 2:
							mask = 84;
							break;
						case 3:
							mask = 6;
							break;
						case 4:
							mask = 125;
							break;
						case 5:
							mask = 3;
							break;
						default:
							mask = 112;
							break;
					}
					chars[i] = (char)( chars[i] ^ ( keys[p] ^ mask ) );
					i++;
				}
				while( i < chars.length );
				strings[count++] = new String( chars ).intern();
				pos += segmentLength;
				if( pos >= s.length() )
				{
					break;
				}
				segmentLength = s.charAt( pos );
			}
		}
		bundle = strings;
	}
}
