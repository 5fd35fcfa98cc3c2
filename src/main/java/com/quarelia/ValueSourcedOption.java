/*
 * Choice group panel whose selected value is read from the source of its PopupMenuItem2's view
 * item rather than from its own buttons.
 */
package com.quarelia;

import java.util.List;

import javax.swing.ButtonGroup;

class ValueSourcedOption extends ChoiceGroupPanel {
   ValueSourcedOption(final PopupMenuItem2 option, final DataTable2 row, final PanelSource view, final Key2 tooltip, final Property key, final Object instruction, final List value, final ButtonGroup points, final boolean space) {
      super(row, view, tooltip, key, instruction, value, points, space);
      this.option = option;
   }

   @Override
   public Object getSelectedValue() {
      ViewItem item = this.option.getViewItem();
      // Null when the view item has no source.
      return item.source == null ? null : item.source.getValue();
   }

   final PopupMenuItem2 option;
}
