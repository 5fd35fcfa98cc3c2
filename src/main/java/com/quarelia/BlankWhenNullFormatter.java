/*
 * A list combo box whose item text is blank whenever the linked dropdown has no selected value;
 * otherwise the text comes from the parent list combo box.
 */
package com.quarelia;

import java.util.List;

class BlankWhenNullFormatter extends ListComboBox {
   private final SelectableDropDown source;

   BlankWhenNullFormatter(SelectableDropDown selectableDropDown, List _entries) {
      super(_entries);
      source = selectableDropDown;
   }

   @Override
   protected String composeText(int idx, String fallbackName, boolean valueIsPlaceholder, boolean placeholderIsDefault) {
      if (source.getSelectedValue() == null) return "";
      return super.composeText(idx, fallbackName, valueIsPlaceholder, placeholderIsDefault);
   }
}
