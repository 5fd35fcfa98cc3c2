/*
 * Renders one pivot-grid cell for both a JTable and a JList, and uses the renderer itself as the
 * component it returns. Both entry points go through renderCell. renderCell reads the cell and its
 * row and column axis items from the view state, then sets, in order, the font, selectability,
 * caption, size, tooltip and colours. Many steps are labeled blocks where a matching case ends the
 * block only when AnimatedPopup's cache is null. When the cache is non-null, later cases run as
 * well and the last assignment wins.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractStatistics;
import com.quarelia.ColorStyle;
import com.quarelia.StyledComponent;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.ThemeColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

class StandardCellRenderer extends StyledComponent implements TableCellRenderer, ListCellRenderer {

	private static final Color selectionBackground = ColorUtil.interpolate(ColorStyle.plainColor, Color.WHITE, 0.3f);
	private static final Color neutralForeground = new Color(0xBBBBBB);
	private static final Color nullBackground = new Color(0xAAAAAA);
	
	private final PivotView view;

	StandardCellRenderer(PivotView view) {
		super(true);
		this.view = view;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		return renderCell(this, (String)value, row, column, selected, false);
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		// A list entry is drawn as the cell whose column index equals the column axis count, with
		// the list index used as the row.
		return renderCell(this, (String)value, index, view.viewState.columnAxis.count, selected, false);
	}

	
	/**
	 * The caller passes the component to style and return, so an editor can supply its own.
	 * forEditor stops after the text and size are set and leaves the tooltip and colours
	 * unchanged.
	 */
	JComponent renderCell(StyledComponent me, String text, int row, int column, boolean selected, boolean forEditor) {

		me.setFont(view.getFont());
		me.setStyleFlag(true);
		me.setTooltipEnabled(false);

		int[] b = AnimatedPopup.getCache();
		me.setOpaque(true);

		// viewState takes (column, row), but JTable.isCellSelected below takes (row, column). A
		// position without a cell keeps only the font and opacity set above.
		if (!view.viewState.hasCell(column, row))
			return me;
		
		GridCell c = view.viewState.getCell(column, row);
		getStyle().setAlignment(view.isLeftAligned() ? 4 : 6);
		me.setBorder(view.createCellBorder(column, row));

		// The cell where both indexes equal the axis counts gets bold text. Every other cell is
		// reset to plain, because the same component is reused for every cell.
		if (row == view.viewState.rowAxis.count && column == view.viewState.columnAxis.count) { 
			me.setFont( me.getFont().deriveFont(Font.BOLD));
			if (b != null) me.setFont( me.getFont().deriveFont(Font.PLAIN));
		}
		else { 
			me.setFont( me.getFont().deriveFont(Font.PLAIN));
		} 

		AbstractRowView tableItem = view.viewState.columnAxis.getItem(column);
		AbstractRowView rowItem = view.viewState.rowAxis.getItem(row);
		
		// summaryType is the ChartDefaults count, or 0 for any other cell. It later chooses the
		// caption, the tooltip wording and the neutral colours.
		int summaryType = (c instanceof ChartDefaults) ? ((ChartDefaults)c).getCount() : 0;
		boolean header1 = tableItem instanceof ConsoleReportingItem;
		boolean header2 = rowItem instanceof ConsoleReportingItem;
		boolean totals = header1 && header2;

		boolean selectable;
		boolean active = true;
		boolean spacerCorner = false;
		
		selection: {
			// DifferenceRow items mark inactive spacer cells. Where both items are spacers, the
			// corner selection decides. A spacer column is selectable if its left or right
			// neighbour is, and a spacer row if the cell above or below is.
			if (tableItem instanceof DifferenceRow && rowItem instanceof DifferenceRow) {
				active = false;
				spacerCorner = true;
				selectable = view.eventHandler.isCornerSelected();
				if (b == null) break selection;
			}
			if (tableItem instanceof DifferenceRow) {
				active = false;
				selectable = view.isCellSelectable(column - 1, row) || view.isCellSelectable(column + 1, row);
				if (b == null) break selection;
			}
			if (rowItem instanceof DifferenceRow) {
				active = false;
				selectable = view.isCellSelectable(column, row - 1) || view.isCellSelectable(column, row + 1);
				if (b != null) 
					selectable = view.isCellSelectable(column, row);
			}
			else {
				selectable = view.isCellSelectable(column, row);
			}
		}

		caption: {
			if (spacerCorner) {
				me.setText((String) null);
				if (b == null) break caption;
			}
			// && binds tighter than ||, so the text is hidden for active cells with summaryType 0
			// and for every cell when filtering is off.
			if (active && summaryType == 0 || !view.isFilterEnabled()) {
				me.setText((String) null);
				if (b != null) me.setText(text);
			}
			else {
				me.setText(text);
			}
		}

		if (view.isAutoRowHeight()) {
			int width = me.getStyle().getSize3().width;
			// Rows whose item is a ConsoleReportingItem take the style's own height; other rows
			// keep the table's current height for that row.
			int height = header2? me.getStyle().getSize3().height : view.table.getRowHeight(row);
			 
			me.setPreferredSize(new Dimension(width, height));
		}
		
		if (forEditor)
			return me; // Skip all the rest

		String locationText = null;
		// A tooltip is built only for active cells in auto-fit mode; in every other case it is
		// cleared to null.
		if (view.isAutoFit() && active) {
			String summaryText;
			summary: {
				if (summaryType == 0) {
					summaryText = Messages.get(strings[3]);
					if (b == null) break summary;
				}
				if (summaryType == 1) {
					summaryText = Messages.get(strings[0]);
					if (b != null) summaryText = Messages.format(strings[1], new Object[] { summaryType });
				}
				else summaryText = Messages.format(strings[1], new Object[] { summaryType });
			}
			
			// With a selected item and a nonzero summary, the cell text is joined with the summary
			// text. If the cell text is null, the summary is formatted on its own.
			if (view.viewState.selectedItem != null && summaryType != 0) {
				if (text == null) 
					locationText = Messages.format(strings[4], new Object[] { summaryText });
				else 
					locationText = text + strings[2] + summaryText + "";
			}
			else {
				locationText = summaryText;
			}
		}
		me.setToolTipText(locationText);

		// ---------- Set the colors at last! ---------
		
		if (selectable) {
			// The colour cases run from most to least specific: selectable, highlighted, active
			// and selected, inactive and selected, then a selected edge cell at the axis counts in
			// this row or column. The value-based colours come last.
			me.setBackground(Palette.selectedBackground);
			me.setForeground(Palette.selectedForeground);
			if (b == null) return me;
		}
		// Only active, unselected cells inside the axis counts are tinted when their ChartDefaults
		// contains the colour scale's highlight index. A negative index means no highlight.
		if (active && !selected && column < view.viewState.columnAxis.count && row < view.viewState.rowAxis.count && view.viewState.colorScale.getHighlightIndex() >= 0 && ((ChartDefaults)c).contains(view.viewState.colorScale.getHighlightIndex())) {
			me.setBackground(ColorStyle.defaultColor);
			me.setForeground(Color.BLACK);
			if (b == null) return me;
		}
		if (active && selected) {
			me.setBackground(ColorStyle.plainColor);
			me.setForeground(Color.WHITE);
			if (b == null) return me;
		}
		if (!active && selected) {
			me.setBackground(ColorUtil.midpoint(ColorStyle.plainColor, Color.WHITE));
			me.setForeground(Color.BLACK);
			if (b == null) return me;
		}
		if (view.table.isCellSelected(view.viewState.rowAxis.count, view.viewState.columnAxis.count) || view.table.isCellSelected(row, view.viewState.columnAxis.count) || view.table.isCellSelected(view.viewState.rowAxis.count, column)) {
			me.setBackground(selectionBackground);
			me.setForeground(Color.WHITE);
			if (b == null) return me;
		}

		String alg = view.currentMode;
		// Sort-order colouring needs a sort column; if the sort column is negative, the mode falls
		// back to no colouring.
		if (view.viewState.sortColumn < 0 && alg.equals(ColorMode.SORT_ORDER.getKey()))
			alg = ColorMode.NONE.getKey();
		
		if (c instanceof LazyNamedValue) {
			Object value = ((LazyNamedValue)c).getValue();
			// A Date is replaced by its millisecond value, so it is coloured as a number below.
			if (value instanceof Date)
				value = new Long( ((Date)value).getTime());
				
			coloring: {
				if (active) {
					// In an editable view, a cell whose row and column items are both
					// ConsoleReportingItems is black on white. The same holds for every active
					// cell when the mode is NONE.
					if ((!view.readOnly && totals) || alg.equals(ColorMode.NONE.getKey())) {
						me.setForeground(Color.BLACK);
						me.setBackground(Color.WHITE);
						if (b == null) break coloring;
					}
					if (summaryType == 0) {
						me.setBackground(Color.WHITE);
						me.setForeground(neutralForeground);
						if (b == null) break coloring;
					}
					if (value instanceof Number) {
						float minValue;
						float maxValue;
						
						range: {
							// The scale range comes from the column item, else the row item, else
							// the grid-wide cellMin and cellMax. In an editable view the axis
							// whose item is a ConsoleReportingItem decides; in a read-only view
							// the COLUMN or ROW mode decides.
							if ((!view.readOnly && header1) || (alg.equals(ColorMode.COLUMN.getKey()) && (view.readOnly || !header2))) {
								minValue = tableItem.getMinValue();
								maxValue = tableItem.getMaxValue();
								if (b == null) break range;
							}
							if ((!view.readOnly && header2) || (alg.equals(ColorMode.ROW.getKey()) && (view.readOnly || !header1))) {
								minValue = rowItem.getMinValue();
								maxValue = rowItem.getMaxValue();
								if (b != null) {
									minValue = view.viewState.cellMin;
									maxValue = view.viewState.cellMax;
								}
							}
							else {
								minValue = view.viewState.cellMin;
								maxValue = view.viewState.cellMax;
							}
						}

						boolean fit = alg.equals(ColorMode.SORT_ORDER.getKey());
						// colorFor receives the maximum before the minimum. Its 0.1667 shade fills
						// the background and its 0.7 shade colours the text.
						ThemeColor color = AbstractStatistics.colorFor(
							view.viewState.colorScale, value, 
							view.viewState.sortColumn,
							maxValue, minValue, fit);
						me.setBackground( color.shade(0.16666667f) );
						me.setForeground( color.shade(0.7f) );
						if (b == null) break coloring;
					}
					if (value == null) {
						me.setBackground( nullBackground );
						me.setForeground( Color.BLACK );
						if (b == null) break coloring;
					}
					me.setBackground( Color.WHITE );
					me.setForeground( Color.BLACK );
					if (b == null) break coloring;
				}
				// Inactive cells are coloured only when sorting is enabled, against totalMin and
				// totalMax, with -1 passed as the sort column.
				if (view.isSortEnabled()) {
					if (value instanceof Number) {
						float minValue = view.viewState.totalMin;
						float maxValue = view.viewState.totalMax;
						
						ThemeColor color = AbstractStatistics.colorFor(
							view.viewState.colorScale, value, 
							-1,
							maxValue, minValue, false);
						me.setBackground( color.shade(0.16666667f) );
						me.setForeground( color.shade(0.7f) );
						if (b == null) break coloring;
					}
					if (value == null) {
						me.setBackground( nullBackground );
						me.setForeground( Color.BLACK );
						if (b == null) break coloring;
					}
					me.setForeground(new Color(0x555555));
					me.setBackground(Color.WHITE);
					if (b == null) break coloring;
				}
				me.setForeground(new Color(0x555555));
				me.setBackground(Color.WHITE);
			}
			if (b == null) return me;
		}

		// Cells that are not LazyNamedValue end here, and so does every cell when the cache is
		// non-null; the colours set above are replaced by black on white.
		me.setBackground(Color.WHITE);
		me.setForeground(Color.BLACK);
		return me;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = decodeStrings(decoded, 0, "", 8, 41);
		decodeStrings(decoded, count, "", 19, 119);
		strings = decoded;
	}

	/** Decodes the length-prefixed chunks of {@code data} into {@code target}, starting at {@code index}. */
	private static int decodeStrings(String[] target, int index, String data, int firstLength, int key) {
		if (data.isEmpty()) return index;
		int offset = 0;
		int chunkLength = firstLength;
		while (true) {
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= data.length())
				return index;
			chunkLength = data.charAt(offset);
			offset++;
		}
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 30;
			case 1: return 33;
			case 2: return 42;
			case 3: return 34;
			case 4: return 90;
			case 5: return 18;
			default: return 109;
		}
	}

}
