/*
 * A choice group panel that also accepts change events touching properties from an extra list, and
 * that disposes a toolbar control each time it is shown.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;

class SearchableOptionGroup extends ChoiceGroupPanel {
   SearchableOptionGroup(final DataTable2 label, final PanelSource viewModel, final Key2 editable, final Property filter, final Object row, final List filterProperty, final ButtonGroup field, final boolean text, final List options, final ToolbarControl listener) {
      super(label, viewModel, editable, filter, row, filterProperty, field, text);
      this.options = options;
      this.listener = listener;
   }

   @Override
   public boolean accepts(final ChangeEvent2 event) {
      boolean compact = WrapperPane.isCompactMode();
      if (super.accepts(event)) {
         return true;
      } else {
         if (this.options != null) {
            Iterator property = this.options.iterator();

            do {
               if (!property.hasNext()) {
                  return false;
               }

               Property p = (Property)property.next();
               if (event.affects(p)) {
                  return true;
               }
            } while(compact);
         }

         return false;
      }
   }

   @Override
   public void onShow() {
      // The listener is disposed after the base has shown the panel; a null listener is skipped.
      super.onShow();
      if (this.listener != null) {
         this.listener.dispose();
      }

   }

   final List options;
   final ToolbarControl listener;
}
