/*
 * Tree cell editor whose editing icon and text offset come from a TreeNodeRenderer for each node,
 * so the edited text lines up with the rendered icon.
 */
package com.quarelia.dm._legacy;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

public class IconTreeCellEditor extends DefaultTreeCellEditor {

   private TreeNodeRenderer iconProvider;

   public IconTreeCellEditor(JTree tree, TreeNodeRenderer iconProvider) {
      super(tree, iconProvider);
      this.iconProvider = iconProvider;
   }

   @Override
   protected void determineOffset(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
      // Every edited value must be a TreeElement. The offset is the gap plus the icon width, so a
      // gap of 4 with a 16-pixel icon gives 20.
      this.editingIcon = iconProvider.iconFor((TreeElement) value, expanded);
      this.offset = this.iconProvider.getIconTextGap() + this.editingIcon.getIconWidth();
   }
}
