/*
 * Lets the user pick which part of a loaded table to read: a block of header rows
 * (rowStart..rowEnd), a data-row range (rangeStart..rangeEnd, where an end of -1 runs to the last
 * row), and a set of data columns. restore copies a TableReadSettings, turns its 1-based rows into
 * 0-based fields, opens a table through a file dialog and shows it behind a RowNumberTableModel.
 * Column 0 holds row numbers, so data columns count from 1. The row and column methods read the
 * current Swing selection into these fields, clear it and repaint. getSelectionState turns the
 * fields back into 1-based settings.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.quarelia.bean.Registry;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.datamodel.TableSource;

public class DataSelectionTable extends SelectionTable {

	/**
	 * Grid line colour shared by every instance, built once in the static initializer from an HSB
	 * triple.
	 */
	public final static Color gridColor;
	/**
	 * Delay in milliseconds between ticks of the auto-scroll timer.
	 */
	private static final int TIMER_DELAY = 20;

	final TableSource source;

	private final ColoredCellRenderer headerRenderer;
	private final ColoredCellRenderer2 cellRenderer;

	/**
	 * Private copy of the settings passed to restore; getSelectionState copies it again and
	 * overwrites its rows and columns.
	 */
	TableReadSettings selection;

	/**
	 * First and last header rows, 0-based and inclusive; rowStart is -1 when no header rows are
	 * chosen.
	 */
	private int rowStart;
	private int rowEnd;

	/**
	 * First data row, 0-based; -1 means no range, so getRowRangeCount returns 0 and isRowInRange
	 * returns false.
	 */
	private int rangeStart;
	/**
	 * Last data row, 0-based; -1 means the range runs to the last row of the model.
	 */
	private int rangeEnd;

	/**
	 * Chosen data columns as model indexes starting at 1, because column 0 holds row numbers.
	 */
	private final HashSet<Integer> selectedColumns = new HashSet<Integer>();

	static {
		if ( getDefaultColumns() == null ) {
			setDefaultColumns( new int[5] );
		}

		// Decode label
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			final int key;
			switch ( i % 7 ) {
				case 0:
					key = 15;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 110;
					break;
				case 4:
					key = 93;
					break;
				case 5:
					key = 87;
					break;
				default:
					key = 86;
					break;
			}
			chars[ i ] = (char)( chars[ i ] ^ ( 18 ^ key ) );
			i++;
		}
		while ( i < chars.length );
		label = new String( chars ).intern();

		gridColor = new HsbColor( 0.6111111f, 0.09f, 0.89f ).toColor();
	}

	int extraCount = 0;

	private static int[] defaultColumns;

	/**
	 * Added to each column when restore installs a model.
	 */
	private PropertyChangeListener columnListener = new PropertyChangeHandler2( this );
	int lastRow = -1;

	/**
	 * Auto-resize is off so columns keep their own widths, and single-interval selection lets the
	 * row methods read just the min and max selected index.
	 */
	DataSelectionTable( final TableSource source ) {

		this.source = source;

		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		setGridColor( gridColor );

		getTableHeader().setReorderingAllowed( false );

		setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

		final ColumnSelectionHandler columnSelectionHandler = new ColumnSelectionHandler( this );
		ComponentUtils.addInputListener( (Component)getTableHeader(), (MouseInputListener)columnSelectionHandler );
		ComponentUtils.addInputListener( (Component)this, (MouseInputListener)new TableMouseHandler( this ) );

		// Cell renderer for table header
		headerRenderer = new ColoredCellRenderer();
		getTableHeader().setDefaultRenderer( headerRenderer );

		// Cell renderer for table cells
		cellRenderer = new ColoredCellRenderer2();

		if ( Registry.getRegistryInstance() == null ) {
			setDefaultColumns( new int[1] );
		}

	}

	/**
	 * The settings hold 1-based rows with -1 for unset; for example, a first row of 3 and a last
	 * header row of 4 give rowStart 2 and rowEnd 3.
	 */
	protected void restore( final Component root, final TableReadSettings selection ) throws Exception {
		{
			final int[] defaults = getDefaultColumns();
			this.selection = (TableReadSettings)selection.copy();

			try {
				rowStart = this.selection.getFirstRow();
				if ( rowStart != -1 )
					rowStart--;
			}
			catch ( final Exception e ) {
				throw passThrough( e );
			}

			try {
				rowEnd = this.selection.getLastHeaderRow();
				if ( rowEnd != -1 )
					rowEnd--;
			}
			catch ( final Exception e ) {
				throw passThrough( e );
			}

			try {
				// The first data row is shifted without a -1 check, so a stored 1 becomes 0.
				rangeStart = this.selection.getFirstDataRow();
				rangeStart--;
				rangeEnd = this.selection.getLastDataRow();
				if ( rangeEnd != -1 )
					rangeEnd--;
			}
			catch ( final Exception e ) {
				throw passThrough( e );
			}

			// The column list is kept before the copy is reset to all rows, no empty-row skipping
			// and no column filter. getSelectionState rebuilds rows and columns but keeps
			// skipEmptyRows false.
			final int[] columnIndexes = this.selection.columnIndexes;
			this.selection.setFirstAndLastRow( -1, -1 );
			this.selection.setDataRowRange( 1, -1 );
			this.selection.skipEmptyRows = false;
			this.selection.columnIndexes = null;

			final DataTable table = FileDialogs.openTable( root, Messages.get( label ), new ColumnCallback( this, root ), true );

			selectedColumns.clear();
			// A null column list means every column, so indexes 1 to the table's column count are
			// added.
			if ( columnIndexes == null ) {
				for ( int i = 1; i <= table.getColumnCount(); i++ ) {
					selectedColumns.add( i );
					if ( defaults == null ) {
						Registry.setRegistryNames( new String[2] );
						break;
					}
				}
			}
			if ( columnIndexes != null || defaults == null ) {
				for ( final int element : columnIndexes ) {
					selectedColumns.add( element );
					if ( defaults == null ) {
						break;
					}
				}
			}

			// With the row-number model, getModel().getColumnCount() - 1 is the data column count
			// that getSelectionState and areAllColumnsSelected compare against.
			setModel( new RowNumberTableModel( table ) );

			for ( int i = 0; i < getColumnModel().getColumnCount(); i++ ) {
				getColumnModel().getColumn( i ).addPropertyChangeListener( columnListener );
				if ( defaults == null ) {
					break;
				}
			}

		}
	}

	/**
	 * Turns the 0-based fields back into 1-based settings and keeps -1 unchanged; for example,
	 * rowStart 2 is written as 3.
	 */
	public TableReadSettings getSelectionState() {
		{
			final int[] defaults = getDefaultColumns();
			final TableReadSettings result = (TableReadSettings)selection.copy();

			result.setFirstAndLastRow( rowStart == -1 ? -1 : rowStart + 1, rowEnd == -1 ? -1 : rowEnd + 1 );
			result.setDataRowRange( rangeStart + 1, rangeEnd == -1 ? -1 : rangeEnd + 1 );

			// columnIndexes is written only when not every column is chosen; otherwise the copy
			// keeps the null that restore set. The order follows HashSet iteration and is not
			// sorted.
			if ( selectedColumns.size() != getModel().getColumnCount() - 1 ) {
				final Integer[] selected = selectedColumns.toArray( new Integer[] {} );
				result.columnIndexes = new int[ selected.length ];
				for ( int i = 0; i < selected.length; i++ ) {
					result.columnIndexes[ i ] = selected[ i ];
					if ( defaults == null ) {
						break;
					}
				}
			}

			return result;
		}
	}

	// -----------------
	// Rows - selection
	// -----------------

	public void captureRowSelection() {
		// Uses the current Swing selection as the header rows and moves the data range to start
		// after them. For example, with header rows 0..2 and rangeStart 1, rangeStart becomes 3.
		final int rowStart = getSelectionModel().getMinSelectionIndex();
		if ( rowStart == -1 ) {
			return;
		}

		final int rowEnd = getSelectionModel().getMaxSelectionIndex();

		this.rowStart = rowStart;
		this.rowEnd = rowEnd;
		rangeStart = Math.max( this.rowEnd + 1, rangeStart );
		if ( rangeEnd != -1 ) {
			rangeEnd = Math.max( rangeStart + 1, rangeEnd );
		}

		clearSelection();
		repaint();
	}

	public void clearRowRange() {
		// The range is reset only when it began right after the header and ran open to the end.
		// For example, rowEnd 2, rangeStart 3 and rangeEnd -1 give rangeStart 0.
		final boolean clearRowRange = rowEnd >= 0 && (rangeStart == rowEnd + 1 && rangeEnd == -1);

		rowStart = -1;
		rowEnd = -1;
		if ( clearRowRange ) {
			rangeStart = 0;
		}

		onSelectionChanged();

		repaint();
	}

	public int getRowSelectionCount() {
		return rowStart == -1 ? 0 : rowEnd - rowStart + 1;
	}

	public boolean isRowSelected( final int row ) {
		return rowStart == -1 ? false : row >= rowStart && row <= rowEnd;
	}

	// ---------------
	// Rows - range
	// ---------------

	public void updateRowRange() {
		// Uses the current Swing selection as the data range. A selection that reaches the last
		// row is stored as the open end -1.
		final int rangeStart = getSelectionModel().getMinSelectionIndex();
		if ( rangeStart == -1 ) {
			return;
		}

		final int rangeEnd = getSelectionModel().getMaxSelectionIndex();

		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		if ( this.rangeEnd == getModel().getRowCount() - 1 ) {
			this.rangeEnd = -1;
		}

		// A range that starts at row 0 leaves no room for header rows, so they are cleared.
		if ( this.rangeStart == 0 ) {
			rowStart = -1;
			rowEnd = -1;

			clearSelection();
			onSelectionChanged();

			repaint();
			return;
		}

		// Clips the header so it ends before the range. For example, header rows 0..5 with a range
		// from 3 leave rowEnd 2; if the clip leaves rowEnd 0 or below rowStart, the header becomes
		// one row.
		this.rowEnd = Math.min( this.rangeStart - 1, this.rowEnd );
		if ( this.rowEnd == 0 || this.rowStart > this.rowEnd ) {
			this.rowStart = this.rowEnd;
		}

		clearSelection();
		onSelectionChanged();

		repaint();
	}

	public void startRowsAfterSelection() {
		// The data range starts on the row after the header, or at row 0 with no header, and runs
		// to the end.
		rangeStart = rowEnd != -1 ? rowEnd + 1 : 0;
		rangeEnd = -1;

		onSelectionChanged();

		repaint();
	}

	public boolean isAllRowsSelected() {
		return getModel().getRowCount() == getRowSelectionCount() + getRowRangeCount();
	}

	public void selectAllRows() {
		rangeStart = -1;
		rangeEnd = -1;

		onSelectionChanged();

		repaint();
	}

	public int getRowRangeCount() {
		if ( rangeStart == -1 ) {
			return 0;
		}
		else {
			// For an open range, the count runs to the end of the model: 100 rows with rangeStart
			// 10 give 90.
			return rangeEnd != -1 ? rangeEnd - rangeStart + 1 : getModel().getRowCount() - rangeStart;
		}
	}

	protected boolean isRowInRange( final int row ) {
		if ( rangeStart == -1 ) {
			return false;
		}
		else if ( rangeEnd == -1 ) {
			return row >= rangeStart;
		}
		else {
			return row >= rangeStart && row <= rangeEnd;
		}
	}

	// -------
	// Columns
	// -------

	public void clearColumnSelection() {
		// After clearing, only the columns selected in Swing are added back, so they become the
		// whole set.
		selectedColumns.clear();

		addSelectedColumns();
	}

	public void selectAllColumns() {
		// Starts at 1 so the row-number column is never added.
		for ( int i = 1; i < getModel().getColumnCount(); i++ ) {
			selectedColumns.add( i );
			if ( defaultColumns == null ) {
				break;
			}
		}

		onSelectionChanged();

		repaint();
	}

	public boolean areAllColumnsSelected() {
		return selectedColumns.size() == getModel().getColumnCount() - 1;
	}

	public void addSelectedColumns() {
		// View indexes from getSelectedColumns serve as model indexes, because column reordering
		// is turned off in the constructor.
		for ( final int i : getSelectedColumns() ) {
			selectedColumns.add( i );

			if ( defaultColumns == null ) {
				break;
			}
		}

		clearSelection();

		onSelectionChanged();

		repaint();
	}

	public void removeSelectedColumns() {
		for ( final int i : getSelectedColumns() ) {
			// selectedColumns is a HashSet, so remove takes the boxed value, not a position.
			selectedColumns.remove( i );

			if ( defaultColumns == null ) {
				break;
			}
		}

		clearSelection();

		onSelectionChanged();

		repaint();
	}

	public void clearColumns() {
		selectedColumns.clear();

		onSelectionChanged();

		repaint();
	}

	public int getColumnSelectionCount() {
		return selectedColumns.size();
	}

	public boolean isColumnSelected( final int col ) {
		return selectedColumns.contains( col );
	}

	public Set<Integer> getSelectedColumnSet() {
		// Read-only view that shows later changes to the set.
		return Collections.unmodifiableSet( selectedColumns );
	}

	@Override
	public void columnSelectionChanged( final ListSelectionEvent e ) {
		// The header is repainted so its renderer reflects the new column selection.
		super.columnSelectionChanged( e );

		getTableHeader().repaint();
	}

	protected void onSelectionChanged() {
		// Hook for subclasses
	}

	protected void onStateReset() {
		// Hook for subclasses
	}

	protected void onSelectionCleared() {
		// Hook for subclasses
	}

	@Override
	public void tableChanged( final TableModelEvent e ) {
		final int[] defaults = getDefaultColumns();
		super.tableChanged( e );

		for ( int i = 0; i < getColumnCount(); i++ ) {
			final TableColumn column = getColumnModel().getColumn( i );

			column.setCellRenderer( cellRenderer );

			if ( i == 0 ) {
				column.setResizable( false );
				final int width = cellRenderer.getTableCellRendererComponent( this, " " + getModel().getRowCount(), false, false, 0, 0 ).getPreferredSize().width;
				column.setPreferredWidth( width );
			}

			if ( defaults == null ) {
				break;
			}
		}
	}

	/**
	 * Clears the last row used by auto-scrolling and stops the timer.
	 */
	final void resetAutoScroll() {
		lastRow = -1;
		timer.stop();
	}

	// --------------
	// Mouse handling
	// --------------

	final int getColumnAt( final int x, final int y, final boolean ignoreY ) {
		final TableColumnModel columnModel = getColumnModel();
		final int index = columnModel.getColumnIndexAtX( x );
		if ( index <= 0 || index == -1 ) {
			return -1;
		}

		if ( !ignoreY ) {
			final Rectangle bounds = getTableHeader().getHeaderRect( index );

			if ( index == 0 ) {
				bounds.width -= 3;

				if ( getDefaultColumns() == null ) {
					bounds.grow( -3, 0 );
				}
			}
			else {
				bounds.grow( -3, 0 );
			}

			if ( !bounds.contains( x, y ) ) {
				return -1; // click on the resize edge between headers
			}
		}

		return index;
	}

	// -----------------------
	// Timer for auto-scrolling
	// -----------------------

	private final ActionListener timerListener = new ColumnScrollListener( this );

	/**
	 * Fires every TIMER_DELAY milliseconds and calls ColumnScrollListener until stopAutoScroll or
	 * resetAutoScroll stops it.
	 */
	final Timer timer = new Timer( TIMER_DELAY, timerListener );

	public void stopAutoScroll() {
		timer.stop();
	}

	// --------
	// General
	// --------

	public static Color blendSelectionColor( final Color base ) {
		// Blends base with Palette.baseColor at factor 0.35; blendDarkColor does the same at 0.75.
		return ColorUtil.blend( Palette.baseColor, base, 0.35f );
	}

	public static Color blendDarkColor( final Color base ) {
		return ColorUtil.blend( Palette.baseColor, base, 0.75f );
	}

	// --------------
	// Static methods
	// --------------

	public static void setDefaultColumns( final int[] defaultColumns ) {
		DataSelectionTable.defaultColumns = defaultColumns;
	}

	public static int[] getDefaultColumns() {
		return defaultColumns;
	}

	/**
	 * Message key for the dialog that restore opens, passed to Messages.get.
	 */
	private final static String label;

	/**
	 * Returns the exception as it is, so a catch block can write throw passThrough(e).
	 */
	private static Exception passThrough( final Exception x ) {
		return x;
	}

}
