/*
 * Renders the header cells of a pivot table with one reused component. The table-renderer entry
 * passes the column index for the column header, and the list-renderer entry passes the row index
 * for the row header; both go through prepareComponent. That method looks the item up on the
 * matching axis of the PivotView's viewState. It then sets text, tooltip, font, colors, height and
 * border from the item's type, the axis split indexes and the table's selection, and returns
 * itself. Each layout pass also notifies the owning table.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorStyle;
import com.quarelia.StyledComponent;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ItemCellRenderer extends StyledComponent implements TableCellRenderer, ListCellRenderer {
  
  /**
   * Blend of the default style color with the view background at fraction 0.6, used for items
   * flagged by the chart tag; selectionColor blends the plain style color the same way.
   */
  private static final Color highlightColor = ColorUtil.interpolate(ColorStyle.defaultColor, PivotView.defaultBackground, 0.6f);
  private static final Color selectionColor = ColorUtil.interpolate(ColorStyle.plainColor, PivotView.defaultBackground, 0.6f);
  final private PivotView table;
  static final Color alertColor = new Color(0xFF9900);
  
  ItemCellRenderer (PivotView table) {
    super(true);
    this.table=table;
    setStyleFlag(true);
    setUpdateToolTipOnLayout(false);
  }
  
  public Component getTableCellRendererComponent (JTable t, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
    return prepareComponent(column, true);
  }
  
  public Component getListCellRendererComponent (JList l, Object o, int index, boolean isSelected, boolean cellHasFocus) {
    return prepareComponent(index, false);
  }

  public Component prepareComponent(int position, boolean isMapleft) {
	    boolean els = AnimatedPopup.getCache() != null;
	    AbstractDataset im = table.viewState.getAxis(isMapleft);
	    AbstractDataset om = table.viewState.getAxis(!isMapleft);
	    // An invalid index or a missing item returns the renderer as the previous call left it,
	    // since the same instance serves every cell.
	    if (!im.isValidIndex(position)) return this;
	    AbstractRowView candidateItem = im.itemAt(position);
	    if (null==candidateItem) return this;
	    setText(candidateItem.key);
	    setToolTipText(candidateItem.title);
	    setFont(table.getFont());
	    // Without the AnimatedPopup cache a bold item keeps its bold font; with the cache present
	    // the break is skipped and the plain font set below replaces it.
	    fontStyle: {
	    	if (candidateItem instanceof ConsoleReportingItem) {
	    		setFont(getFont().deriveFont(Font.BOLD));
	    		if (!els) break fontStyle;
	    	}
	    	if (candidateItem instanceof LabelledKey) {
	    		setFont(getFont().deriveFont(Font.PLAIN));
	    		if (els) setFont(getFont().deriveFont(Font.PLAIN));
	    	} else {
	    		setFont(getFont().deriveFont(Font.PLAIN));
	    	}
	    }
	    int im_splitIndex = im.splitIndex;
	    int om_splitIndex = om.splitIndex;
	    boolean selected;
	    // An index of 0 turns the text of highlighted or selected cells to alertColor, and any
	    // index of 0 or more gives an alertColor background when no earlier color branch applies.
	    int importantIndex = CrossTabView.indexOf(im.keys, candidateItem.label, table.viewState.chart);
	    boolean isOverarching;
	    // A difference row counts as overarching when the position one before or one after it is
	    // selectable against the other axis's split index; other items test their own position.
	    // For the column header, position is the first argument to isCellSelectable, and for the
	    // row header the second.
	    overarching: {
	      if (candidateItem instanceof DifferenceRow) {
	        if (isMapleft) {
	          isOverarching=table.isCellSelectable(position-1, om_splitIndex)||table.isCellSelectable(position+1, om_splitIndex);
	          if (!els) break overarching;
	        }
	        isOverarching=table.isCellSelectable(om_splitIndex, position-1)||table.isCellSelectable(om_splitIndex, position+1);
	        if (els) isOverarching=isMapleft?table.isCellSelectable(position, om_splitIndex):table.isCellSelectable(om_splitIndex, position);
	      } else {
	        isOverarching=isMapleft?table.isCellSelectable(position, om_splitIndex):table.isCellSelectable(om_splitIndex, position);
	      }
	    }
	    if (isMapleft) {
	        selected=table.tableComponent.getColumnModel().getSelectionModel().isSelectedIndex(position)||table.tableComponent.getColumnModel().getSelectionModel().isSelectedIndex(im_splitIndex);
	        if (els) selected=table.tableComponent.getSelectionModel().isSelectedIndex(position)||table.tableComponent.getSelectionModel().isSelectedIndex(im_splitIndex);
	    } else selected=table.tableComponent.getSelectionModel().isSelectedIndex(position)||table.tableComponent.getSelectionModel().isSelectedIndex(im_splitIndex);
	    // Branches run in priority order: overarching, chart-tag highlight, selection, important
	    // item, then the default. Without the cache the first match breaks out; with it no branch
	    // breaks, so every matching branch runs and the final default branch sets the colors.
	    colors: {
	    	if (isOverarching) {
	    		setBackground(Palette.highlightBackground);
	    		setForeground(Palette.highlightForeground);
	    		if (!els) break colors;
	    	}
	    	if ((table.viewState.chart.getTag()>=0&&position<im_splitIndex&& !candidateItem.isReady() && candidateItem.getMappedSecondCell(om_splitIndex).getCell(table.viewState.chart.getTag()))) {
	    		setBackground(highlightColor);
	    		setForeground(importantIndex==0?alertColor:Color.BLACK);
	    		if (!els) break colors;
	    	}
	    	if (selected) {
	    		setBackground(selectionColor);
	    		setForeground(importantIndex==0?alertColor:Color.BLACK);
	    		if (!els) break colors;
	    	}
	    	if (importantIndex>=0) {
	    		setBackground(alertColor);
	    		setForeground(Color.BLACK);
	    		if (!els) break colors;
	    	}
	    	if (candidateItem instanceof DifferenceRow) {
	    		setBackground(table.defaultBackground);
	    		setForeground(new Color(0x555555));
	    		if (els) {
	    			setBackground(table.defaultBackground);
	    			setForeground(Color.BLACK);
	    		}
	    	} else {
	    		setBackground(table.defaultBackground);
	    		setForeground(Color.BLACK);
	    	}
	    }
	    // Row headers take the table's own row height when auto row height is on, else the style's
	    // preferred height; the width always comes from the style, e.g. a style of 80x18 with a
	    // row height of 24 gives 80x24.
	    if (!isMapleft) {
	      Dimension ps = getStyle().getPreferredSize();
	      int preferredHeight = table.isAutoRowHeight()?table.tableComponent.getRowHeight(position):ps.height;
	      setPreferredSize( new Dimension(ps.width, preferredHeight) );
	    }
	    setBorder(table.createCellBorder(isMapleft?position:-1, isMapleft?-1:position));
	    return this;
	  }
  
  public void doLayout () {
    super.doLayout();
    table.layoutChanged();
  }

}
