/*
 * Builds a scroll container around one component, placed in a ZoomPanViewport at CENTER of a
 * CompassBorderLayout, with ValueSlider controls at SOUTH and EAST and four corner slots. The side
 * views added by setNorth, setSouth, setWest and setEast are more ZoomPanViewports that share one
 * slider and the main viewport. For a JTable, the header goes north and a TableSelectionListener
 * is registered for the pane and table. The static setWrapped swaps a component into or out of a
 * new TableScrollPane at the same child index in its parent.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import com.quarelia.util.EdtUtil;

public class TableScrollPane
		extends ScrollPaneBase2
		implements ComponentHighlighter
	{
		/**
		 * The main viewport, which is also passed to every side viewport built here.
		 */
		private ZoomPanViewport contentView;
		/**
		 * Created with 0 and added at SOUTH; columnHeader is created with 1 and added at EAST.
		 */
		private ValueSlider rowHeader;
		private ValueSlider columnHeader;

		/**
		 * The four corner fields hold whatever currently fills each corner slot; clearHighlights
		 * sets them all to null.
		 */
		private JComponent upperLeftCorner;
		private JComponent upperRightCorner;
		private JComponent lowerLeftCorner;
		private JComponent lowerRightCorner;

		public
		TableScrollPane(
				JComponent content
			)
		{
			this(
					content,
					false
				);
		}

		public
		TableScrollPane(
				JComponent content,
				boolean bounded
			)
		{
			// The sliders must exist before the viewport and the table header, which both receive
			// them.
			rowHeader = new ValueSlider( 0 );
			columnHeader = new ValueSlider( 1 );
			// The fifth argument is true only for ScrollableView content whose hasHorizontalTrack
			// is true.
			contentView = new ZoomPanViewport(
					this,
					content,
					rowHeader,
					columnHeader,
					(
							content instanceof ScrollableView
							?
									( (ScrollableView) content ).hasHorizontalTrack()
							:
									false
						),
					null,
					false,
					false
				);

			// This runs after contentView is assigned, because the header viewport is given
			// contentView.
			if (content instanceof JTable)
			{
				this.installTableHeader( (JTable) content );
			}

			this.setLayout( new CompassBorderLayout() );
			this.add( contentView.asComponent(), CompassBorderLayout.CENTER );
			if ( rowHeader != null ) this.add( rowHeader, CompassBorderLayout.SOUTH );
			if ( columnHeader != null ) this.add( columnHeader, CompassBorderLayout.EAST );
			// Sets the sliders' state and visibility from the content before first layout.
			this.updateScrollBars();

			this.setDoubleBuffered( false );
			this.setOpaque( true );
			this.setBackground( Color.white );

			contentView.asComponent().invalidate();
			// Passing null to each corner setter makes replaceComponent fill all four corners with
			// a white filler panel.
			this.showHint( (JComponent) null );
			this.hideHint( (JComponent) null );
			this.markError( (JComponent) null );
			this.clearError( (JComponent) null );

			// Attaches ViewportAware content last, once the pane is fully assembled.
			if ( content instanceof ViewportAware ) ( (ViewportAware) content ).attach( this );
		}

		/**
		 * Returning true means a revalidate from inside this pane stops here and does not travel
		 * further up.
		 */
		@Override
		public boolean isValidateRoot() { return true; }

		/**
		 * Returns current unchanged when it is the same non-null component; otherwise removes
		 * current, adds replacement (or a new layout-less white JPanel for null) under spec, and
		 * returns what was added so the caller can store it.
		 */
		private JComponent replaceComponent(
				JComponent replacement,
				JComponent current,
				Object spec
			)
		{
			if ( replacement == current && replacement != null ) return replacement;
			if ( replacement == null )
			{
				replacement = new JPanel( (LayoutManager) null, false );
				replacement.setBackground( Color.white );
			}
			if ( current != null ) this.remove( current );
			this.add( replacement, spec );
			return replacement;
		}

		/**
		 * Fills the north-west corner.
		 */
		@Override
		public void showHint(
				JComponent c
			)
		{
			upperLeftCorner = replaceComponent(
					c,
					upperLeftCorner,
					CompassBorderLayout.NORTH_WEST
				);
		}

		/**
		 * Fills the north-east corner.
		 */
		@Override
		public void hideHint(
				JComponent c
			)
		{
			upperRightCorner = replaceComponent(
					c,
					upperRightCorner,
					CompassBorderLayout.NORTH_EAST
				);
		}

		/**
		 * Fills the south-west corner.
		 */
		@Override
		public void markError(
				JComponent c
			)
		{
			lowerLeftCorner = replaceComponent(
					c,
					lowerLeftCorner,
					CompassBorderLayout.SOUTH_WEST
				);
		}

		/**
		 * Fills the south-east corner.
		 */
		@Override
		public void clearError(
				JComponent c
			)
		{
			lowerRightCorner = replaceComponent(
					c,
					lowerRightCorner,
					CompassBorderLayout.SOUTH_EAST
				);
		}

		private void installTableHeader(
				JTable content
			)
		{
			setErrorFlag( new ZoomPanViewport(
					this,
					content.getTableHeader(),
					rowHeader,
					null,
					false,
					contentView,
					true,
					false
				), false );

			// Registers a selection listener only when the table has a selection model.
			ListSelectionModel selectionModel = content.getSelectionModel();
			if ( selectionModel != null )
			{
				selectionModel.addListSelectionListener( new TableSelectionListener( this, content ) );
			}
		}

		/**
		 * Scrolls the viewport to the box around the selection. An axis with no selection keeps
		 * the table's bounds. Rows use one uniform row height: rows {5, 2} at height 20 give y =
		 * 40 and y2 = 20*6-1 = 119, so height = 79.
		 */
		void
		updateSelectionBounds(
				JTable table
			)
		{
			Rectangle r = new Rectangle(table.getBounds());

			int[] rows = table.getSelectedRows();
			if (rows!=null && rows.length>0)
			{
				// Selected indices need not be sorted, so the minimum and maximum are found by a
				// scan.
				int min = Integer.MAX_VALUE;
				int max = -1;

				for (int i=0; i<rows.length; i++)
				{
					min = Math.min(min, rows[i]);
					max = Math.max(max, rows[i]);
				}

				int h = table.getRowHeight();
				int y1 = h * min;
				int y2 = h * (max+1) - 1;
				r.y = y1;
				r.height = y2 - y1;
			}

			int[] cols = table.getSelectedColumns();
			if (cols!=null && cols.length>0)
			{
				int min = Integer.MAX_VALUE;
				int max = -1;

				for (int i=0; i<cols.length; i++)
				{
					min = Math.min(min, cols[i]);
					max = Math.max(max, cols[i]);
				}

				// The x position comes from the lowest selected column's cell in row 0.
				int x1 = table.getCellRect(0, min, false).x;
				int x2 = x1 + table.getCellRect(0, max, false).width;
				r.x = x1;
				r.width = x2 - x1;
			}

			this.contentView.scrollToVisible(r);
		}

		/**
		 * Does nothing unless the content is a ScrollableView. Each slider is enabled and shown
		 * only while layout is enabled and the content does not track the viewport in the matching
		 * dimension: width for rowHeader, height for columnHeader.
		 */
		public void
		updateScrollBars()
		{
			JComponent content = contentView.getContent();
			if ( !( content instanceof ScrollableView ) ) return;
			ScrollableView svc = (ScrollableView) content;

			boolean enabled = contentView.isLayoutEnabled();

			if (rowHeader!=null)
				rowHeader.setInverted( svc.canScrollUp() );
			if (columnHeader!=null)
				columnHeader.setInverted( svc.isScrollEnabled() );

			if (rowHeader!=null)
				rowHeader.setEnabled( enabled && !svc.getScrollableTracksViewportWidth() );
			if (columnHeader!=null)
				columnHeader.setEnabled( enabled && !svc.getScrollableTracksViewportHeight() );

			if (rowHeader!=null)
				rowHeader.setVisible( enabled && !svc.getScrollableTracksViewportWidth() );
			if (columnHeader!=null)
				columnHeader.setVisible( enabled && !svc.getScrollableTracksViewportHeight() );

			this.revalidate();
		}

		@Override
		public boolean isActive()
		{
			// Sets the pane active while either slider reports busy; this method never clears the
			// flag.
			if ( hasVisibleScrollBar() ) this.setActive( true );
			return super.isActive();
		}

		private boolean
		hasVisibleScrollBar()
		{
			return (
						( rowHeader != null && rowHeader.isBusy() )
						||
						( columnHeader != null && columnHeader.isBusy() )
					);
		}

		@Override
		public void
		clearHighlights()
		{
			// Iterates backwards so that removals do not shift indices not yet visited. It keeps
			// only the children that are the same objects as contentView, rowHeader or
			// columnHeader.
			for ( int i = this.getComponentCount() - 1; i >= 0; i-- )
			{
				Component child = this.getComponent( i );
				if (
						child != contentView
						&&
						child != rowHeader
						&&
						child != columnHeader
					)
				{
					this.remove( child );
				}
			}
			// Clearing the fields stops the next corner setter from removing a component that is
			// already gone.
			lowerLeftCorner = lowerRightCorner = upperLeftCorner = upperRightCorner = null;
		}

		public void
		removeRowHeader()
		{
			// Removes the slider from the pane, then adds it back through setErrorFlag under
			// NORTH.
			if ( rowHeader == null ) return;

			this.remove( rowHeader );
			setErrorFlag( rowHeader, false );
		}

		/**
		 * Wraps content in a viewport that shares rowHeader and contentView, then places it north.
		 */
		public void
		setNorth(
				JComponent content,
				boolean active
			)
		{
			JComponent view = new ZoomPanViewport(
					this,
					content,
					rowHeader,
					null,
					false,
					contentView,
					true,
					false
				);
			setErrorFlag( view, active );
		}

		@Override
		public void
		setErrorFlag(
				JComponent c,
				boolean active
			)
		{
			// With active true the child goes to index 0, which Swing paints on top of its
			// siblings; otherwise it is added at the end.
			if ( active ) this.add( c, CompassBorderLayout.NORTH, 0 );
			else this.add( c, CompassBorderLayout.NORTH );
		}

		/**
		 * Same as setNorth, but the view is placed under SOUTH.
		 */
		public void
		setSouth(
				JComponent content,
				boolean active
			)
		{
			JComponent view = new ZoomPanViewport(
					this,
					content,
					rowHeader,
					null,
					false,
					contentView,
					true,
					false
				);
			setHintFlag( view, active );
		}

		@Override
		public void
		setHintFlag(
				JComponent c,
				boolean active
			)
		{
			if ( active ) this.add( c, CompassBorderLayout.SOUTH, 0 );
			else this.add( c, CompassBorderLayout.SOUTH );
		}

		/**
		 * West and east views share columnHeader instead of rowHeader, with the last two flags
		 * swapped.
		 */
		public void
		setWest(
				JComponent content,
				boolean active
			)
		{
			JComponent view = new ZoomPanViewport(
					this,
					content,
					null,
					columnHeader,
					false,
					contentView,
					false,
					true
				);
			setHighlight( view, active );
		}

		@Override
		public void
		setHighlight(
				JComponent c,
				boolean active
			)
		{
			if ( active ) this.add( c, CompassBorderLayout.WEST, 0 );
			else this.add( c, CompassBorderLayout.WEST );
		}

		/**
		 * Same as setWest, but the view is placed under EAST.
		 */
		public void
		setEast(
				JComponent content,
				boolean active
			)
		{
			JComponent view = new ZoomPanViewport(
					this,
					content,
					null,
					columnHeader,
					false,
					contentView,
					false,
					true
				);
			setMarked( view, active );
		}

		@Override
		public void
		setMarked(
				JComponent c,
				boolean active
			)
		{
			if ( active ) this.add( c, CompassBorderLayout.EAST, 0 );
			else this.add( c, CompassBorderLayout.EAST );
		}

		public ZoomPanViewport getViewport() { return contentView; }

		/**
		 * Both scroll methods make the same setCenter call with ZoomPanViewport.SQRT_2.
		 */
		public void scrollToPoint( Point p ) { contentView.setCenter( p, ZoomPanViewport.SQRT_2, true ); }
		public void scrollToPointAlt( Point p ) { contentView.setCenter( p, ZoomPanViewport.SQRT_2, true ); }

		@Override
		public void
		paintComponent( Graphics g )
		{
			// Fills the whole area with the background colour itself rather than calling super.
			g.setColor( this.getBackground() );
			g.fillRect( 0, 0, this.getWidth(), this.getHeight() );
		}

		@Override
		public void paint( Graphics g )
		{
			super.paint( g );
		}

		/**
		 * Wraps the component in a scroll pane, or unwraps it again, on the event dispatch thread
		 */
		public static void
		setWrapped(
				JComponent c,
				boolean active
			)
		{
			// Off the event dispatch thread, hands c and active to a VisibilityRunnable queued
			// through EdtUtil.invokeLater2, and returns at once.
			if ( !SwingUtilities.isEventDispatchThread() )
			{
				EdtUtil.invokeLater2( new VisibilityRunnable( c, active ) );
				return;
			}

			Container parent = c.getParent();
			// Returns early when the component is already in the requested state; being wrapped
			// means its parent is a ZoomPanViewport.
			if ( ( parent instanceof ZoomPanViewport ) == active ) return;

			if (active)
			{
				// Finds c's child index so the wrapper takes its place; for example, c as the
				// third child gives index 2. When wrapping, c must have a parent.
				Component[] children = parent.getComponents();
				int index = 0;
				for (int i = 0; i < children.length; i++)
				{
					if (c == children[i])
					{
						index = i;
					}
				}
				parent.remove(c);
				parent.add(new TableScrollPane(c, false), index);
			} else
			{
				// Unwrapping requires the viewport's parent to be a TableScrollPane; c then takes
				// that pane's index in the grandparent.
				ZoomPanViewport viewport = (ZoomPanViewport) parent;
				viewport.remove( c );

				TableScrollPane container = (TableScrollPane) viewport.getParent();
				Container superParent = container.getParent();

				Component[] children = superParent.getComponents();
				int index = 0;
				for (int i = 0; i < children.length; i++)
				{
					if (container == children[i])
					{
						index = i;
					}
				}

				superParent.remove(container);
				superParent.add(c, index);
			}
		}
	}
