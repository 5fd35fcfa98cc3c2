/*
 * Selector that, after each refresh, hands itself to the lookup text field shown by its header so
 * that field reacts to the new selection.
 */
package com.quarelia;

import java.util.List;

class RegisteredItem extends BaseSelector {
   RegisteredItem(final TextDisplayHeader field, final Object name, final List out, final boolean min) {
      super(name, out, min);
      this.field = field;
   }

   @Override
   protected void refresh() {
      super.refresh();
      ((LookupTextField) TextDisplayHeader.viewOf(this.field)).onSelectionChanged(this);
   }

   final TextDisplayHeader field;
}
