/*
 * Table cell renderer that draws each cell the default way and sets its tooltip to the cell's full
 * text, so cut-off values can still be read on hover.
 */
package com.quarelia.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipCellRenderer extends DefaultTableCellRenderer {
  
  final TooltipTable owner;
  
  TooltipCellRenderer(TooltipTable owner) {
    this.owner = owner;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Component rendComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // String.valueOf turns a null cell value into the tooltip "null".
    String value_str = String.valueOf(value);
    // DefaultTableCellRenderer returns itself as the component, so the tooltip set here applies to
    // rendComp.
    setToolTipText(value_str);
    return rendComp;
  }
  
}
