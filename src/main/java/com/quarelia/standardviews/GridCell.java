/*
 * Base cell of a cross-tab view, located by stored column and row positions; subclasses supply the
 * value, text and renderer. Neighbour lookups map the stored position through the view's axis with
 * toUnsorted, step by one, map back with toSorted and fetch that cell from the view. The renderer
 * is always passed through the view's theme, and createSession uses the result to pick the table
 * rows the cell stands for.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.OrFilter2;
import com.quarelia.RowSelection2;
import com.quarelia.SelectionBuilder;

public class GridCell {

	public GridCell(CrossTabView graphCell, int x, int y) {
		this.graphCell = graphCell;
		this.column = x;
		this.row = y;
	}
	
	
	/**
	 * Base cells have no value, so getComparable falls back to getText unless a subclass overrides
	 * this.
	 */
	public Object getValue() {
		return null;
	}
	
	public String getText() {
		return null;
	}

	/** The value that sorting compares: the cell's value where it is comparable, else its text. */
	public Comparable getComparable() {
		final Object value = getValue();
		return value instanceof Comparable ? (Comparable) value : getText();
	}
	
	/**
	 * Final, so a renderer from any subclass's createRenderer still goes through the view's theme
	 * before use.
	 */
	public final AbstractCachedBitSet getRenderer() {
		AbstractCachedBitSet renderer = createRenderer();
		return graphCell.theme.apply(renderer);
		}
	
	
	/**
	 * Hook for subclasses to supply their own renderer; getRenderer applies the theme to whatever
	 * this returns.
	 */
	protected AbstractCachedBitSet createRenderer() {
		return new OrFilter2();
	}

	/** The rows of the table that the cell stands for (those its selection passes), as a table of their own. */
	public DataTable2 createSession(DataTable2 table) {
		return new RowSelection2(table, SelectionBuilder.build(table, null, getRenderer()), true);
	}

	/**
	 * Example: if column maps to unsorted index 3, the cell at unsorted index 2 is fetched via
	 * toSorted(2), keeping the same row.
	 */
	public ChartDefaults getLeft() {
		int left = getColumnIndex() - 1;
		int leftIndex = graphCell.columnAxis.toSorted(left);		
		return graphCell.getCircleCell(leftIndex,row);
	}
	
	public ChartDefaults getRight() {
		int right = getColumnIndex() + 1;
		int rightIndex = graphCell.columnAxis.toSorted(right);		
		return graphCell.getCircleCell(rightIndex,row);
	}

	public ChartDefaults getAbove() {
		int above = getRowIndex() - 1;
		int aboveIndex = graphCell.rowAxis.toSorted(above);		
		return graphCell.getCircleCell(column,aboveIndex);
	}
	
	public ChartDefaults getBelow() {
		int below = getRowIndex() + 1;
		int belowIndex = graphCell.rowAxis.toSorted(below);		
		return graphCell.getCircleCell(column,belowIndex);
	}	

	public AbstractRowView getColumnHeader() {
		return graphCell.columnAxis.getItem(column);
	}
	
	public AbstractRowView getRowHeader() {
		return graphCell.rowAxis.getItem(row);
	}

	/**
	 * The stored column is mapped with toUnsorted, which makes neighbour steps follow the axis's
	 * unsorted order.
	 */
	public int getColumnIndex() {
		return graphCell.columnAxis.toUnsorted(column);
	}
	
	public int getRowIndex() {
		return graphCell.rowAxis.toUnsorted(row);
	}
	
	public final CrossTabView graphCell;

	public final int column, row;

	
	
	static private boolean initialised;
	static {
		if (!isUninitialised()) {
			setInitialised(true);
		}
	}
	public static void setInitialised(boolean initialised) {
		GridCell.initialised = initialised;
	}
	public static boolean isInitialised() {
		return initialised;
	}
	public static boolean isUninitialised() {
		if (!isInitialised())
			return true;
		return false;
	}
}
