/*
 * Lays out a two-column list of rows, one RowEntry per table row, with a label on the left and a
 * value component on the right. layoutRows gives every row one shared left-column width, capped at
 * splitRatio of the usable width, and stacks the rows with 3-pixel gaps. Values come from
 * dataModel at the column held in selectedIndex, and setRowValue writes edits back to that same
 * column. dataModel and theme must both be set before addRow, because addRow reads the row from
 * the model and the label font from the theme.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayValueGetter;
import com.quarelia.ContextMenu;
import com.quarelia.DataModel;
import com.quarelia.DataTable2;
import com.quarelia.HostedView;
import com.quarelia.RowContent;
import com.quarelia.util.Theme;
import com.quarelia.AbstractVisualNode;
import com.quarelia.util.WrappedException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class SplitRowsPanel extends JComponent implements Scrollable
{
	/**
	 * Package-visible and set from outside. addRow, setSelectedIndex and setHighlighted use it
	 * without a null check, but setRowValue returns early when it is null.
	 */
	DataTable2 dataModel;

	/**
	 * The column index passed with each entry's row index to getValueAt and setValueAt.
	 */
	int selectedIndex;

	final ArrayList rows;

	/**
	 * Starts at 0.0, which makes the left column 0 pixels wide in layoutRows until setSplitRatio
	 * is called.
	 */
	private double splitRatio;

	final Component glue;

	private Theme theme;

	public SplitRowsPanel()
	{
		this.rows = new ArrayList();
		this.glue = Box.createGlue();

		setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		setOpaque(false);
	}

	/**
	 * Hosted views lay out their own component and parent first, because their preferred sizes may
	 * change. A second layoutRows pass then places the rows using the updated sizes.
	 */
	@Override
	public void doLayout()
	{
		layoutRows();
		final boolean go = StepSliderPanel.getLayoutFlag();
		boolean need_second_pass = false;
		Iterator<RowEntry> it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			RowContent v = re.getContent();
			if (v instanceof HostedView)
			{
				HostedView hv = (HostedView) v;
				hv.getViewComponent().doLayout();
				hv.getParent().doLayout();
				need_second_pass = true;
			}

			if (go) break;
		}
		if (need_second_pass)
		{
			layoutRows();
		}
	}

	public void clearRows()
	{
		rows.clear();
		this.removeAll();
		RowEntry.removeRows(this);
	}

	/**
	 * Array rows get a RowEntry.createFor entry, except arrays of collections that are not
	 * flattened. Those arrays, and every non-array row, get the default entry.
	 */
	public void addRow(int rowIndex)
	{
		final AbstractVisualNode rowValueGetter = dataModel.getRowAt(rowIndex).getValueGetter();

		RowEntry rowEntry = null;
		if (rowValueGetter instanceof ArrayValueGetter)
		{
			ArrayValueGetter rowArray = (ArrayValueGetter) rowValueGetter;
			// collection arrays that are not flattened get the default entry
			if (!(rowArray.getElementType().isCollection() && !rowArray.isFlattened())) {
				rowEntry = RowEntry.createFor(dataModel,rowIndex,this);
			}
		}

		if (rowEntry==null)
		{
		 rowEntry = RowEntry.createDefault(dataModel, rowIndex, this);
		}

		rows.add(rowEntry);

		rowEntry.left.applyFont(theme.getLabelFont());
		this.add(rowEntry.left);
		this.add(rowEntry.right);
	}

	/**
	 * Example: three rows with tallest sides 20, 18 and 22 give height 6 + 2*3 + 60 = 72. The
	 * width is a fixed 6 + 2 = 8, so the real width comes from the container, in line with
	 * tracking the viewport width.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		final boolean go = StepSliderPanel.getLayoutFlag();
		int height = 0;
		int width = 0;
		if (rows.isEmpty())
		{
			return new Dimension(width, height);
		}
		width += 2 * 3;
		height += 2 * 3;

		height += (rows.size() - 1) * 3;

		width += 0 + 2;

		Iterator<RowEntry> it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			Dimension leftPref = re.left.getPreferredSize();
			Dimension rightPref = re.right.getPreferredSize();
			height += Math.max(leftPref.height, rightPref.height);

			if (go) break;
		}

		return new Dimension(width, height);
	}

	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	/**
	 * Rows start 3 pixels from the left and top, and each next row begins at the previous top plus
	 * its height plus 3.
	 */
	private void layoutRows()
	{
		final int ul = 3;
		int li = 3;
		final boolean go = StepSliderPanel.isLayoutFlagClear();

		int leftColPrefWidth = 0;
		Iterator<RowEntry> it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			Dimension leftPref = re.left.getPreferredSize();
			leftColPrefWidth = Math.max(leftColPrefWidth, leftPref.width);
			if (!go) break;
		}

		// Example: width 306 and ratio 0.4 give a cap of 120, so a widest label of 90 stays 90 and
		// one of 150 is cut to 120.
		leftColPrefWidth = Math.min((int)((getWidth() - 6) * splitRatio), leftColPrefWidth);

		// Continuing the example with a left width of 90, the right column is 306 - 90 - 3 - 3 - 2
		// = 208 wide and starts at x = 3 + 90 + 2 = 95.
		final int w_right = getWidth() - leftColPrefWidth - ul - ul - 2;

		it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			int height = 0;
			Dimension leftPref = re.left.getPreferredSize();
			Dimension rightPref = re.right.getPreferredSize();
			height = Math.max(leftPref.height, rightPref.height);
			re.left.setBounds(ul, li, leftColPrefWidth, height);
			re.right.setBounds(ul + leftColPrefWidth + 2, li, w_right, height);

			li += height + 3;

			if (!go) break;
		}
	}

	public double getSplitRatio()
	{
		return splitRatio;
	}

	/**
	 * Setting an equal value returns early to avoid a needless revalidate. Any change revalidates,
	 * which leads to a new doLayout with the new left width.
	 */
	public void setSplitRatio(final double splitRatio)
	{
		if (splitRatio==this.splitRatio) return;

		this.splitRatio = splitRatio;
		this.revalidate();
	}

	/**
	 * A WrappedException from the model is caught and dropped, so the caller gets no signal that
	 * the value was refused.
	 */
	void setRowValue(final RowEntry rowEntry, final Object newValue)
	{
		if (dataModel == null) return;
		try
		{
			dataModel.setValueAt(rowEntry.index, this.selectedIndex, newValue, null, this);
		}
		catch (WrappedException x)
		{
			// a rejected value is ignored
		}
	}

	/**
	 * Stores the column first, then reloads every entry's value from it, so the rows show that
	 * column's values.
	 */
	public void setSelectedIndex(final int selectedIndex)
	{
		this.selectedIndex = selectedIndex;

		final boolean go = StepSliderPanel.getLayoutFlag();
		Iterator<RowEntry> it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			re.setValue(dataModel.getValueAt(re.index, selectedIndex));
			if (go) break;
		}
	}

	/**
	 * The labels turn bold and emphasised whatever the argument. Only the value colour depends on
	 * it: true uses the model's colour for the entry's current value, faded by the given factor,
	 * and false uses the theme's label colour.
	 */
	public void setHighlighted(final boolean value)
	{
		final boolean go = StepSliderPanel.isLayoutFlagClear();
		Iterator<RowEntry> it = rows.iterator();
		while (it.hasNext())
		{
			final RowEntry re = it.next();
			re.left.setEmphasis(true);
			re.left.setForeground(this.theme.getLabelColor());
			re.left.applyFont(this.theme.getLabelFont().deriveFont(Font.BOLD));

			final Color fore;
			if (value)
			{
				fore = this.dataModel.getColorAt(re.index).getColorFor(re.getValue()).getFade(0.64444447f);
			}
			else
			{
				fore = this.theme.getLabelColor();
			}
			re.setColor(fore);
			if (!go) break;
		}
	}

	@Override
	public boolean getScrollableTracksViewportHeight()
	{
		return true;
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/**
	 * Example: a viewport 200 pixels high scrolls 50 per unit step and 200 per block step; the
	 * horizontal direction uses the width the same way.
	 */
	@Override
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction)
	{
		if (orientation == SwingConstants.VERTICAL) return visibleRect.height / 4;
		return visibleRect.width / 4;
	}

	@Override
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction)
	{
		if (orientation == SwingConstants.VERTICAL) return visibleRect.height;
		return visibleRect.width;
	}

	public ContextMenu createContextMenu()
	{	
		return ContextMenu.create(dataModel, true);
	}

	/**
	 * Must be called before addRow or setHighlighted, since both read fonts or colours from the
	 * theme.
	 */
	public void setTheme(final Theme theme)
	{
		this.theme=theme;
	}

	public Theme getTheme()
	{
		return this.theme;
	}
}
