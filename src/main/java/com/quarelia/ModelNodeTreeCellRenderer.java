/*
 * Lets the superclass set up each row, then for an EnableableTreeNode takes the text, icon and
 * tooltip from a DisplayItem user object and enables or disables the row to match the node.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JTree;

import com.quarelia.util.HtmlUtil;

public class ModelNodeTreeCellRenderer extends FontAwareTreeCellRenderer {

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    if (value instanceof EnableableTreeNode) {
      EnableableTreeNode node = (EnableableTreeNode) value;
      if (node.getUserObject() instanceof DisplayItem) {
        DisplayItem item = (DisplayItem) node.getUserObject();
        setText(item.getText());
        setIcon(item.getIcon());
        String tip = item.getToolTip();
        if (tip != null) tip = HtmlUtil.toHtml(tip);
        // The same component is returned for every row, so a null tooltip must be set explicitly
        // to clear the previous row's tooltip.
        setToolTipText(tip);
      }
      setEnabled(node.getEnabled());
    }

    return this;
  }

}
