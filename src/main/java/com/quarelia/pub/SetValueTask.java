/*
 * Task that sets a new format on an editor's target table and then tells the target's model which
 * names changed.
 */
package com.quarelia.pub;

import com.quarelia.ActionOption;
import com.quarelia.Constants;
import com.quarelia.DataTable;
import com.quarelia.OrderedName;
import com.quarelia.UpdateNotifier;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.BaseTask3;

class SetValueTask extends BaseTask3 {

   SetValueTask (final EditorFactory handler, final ActionOption value, final OrderedName[] actions, final boolean addDefault) {
      this.handler = handler;
      this.value = value;
      this.actions = actions;
      this.addDefault = addDefault;
   }

   @Override
   public void run () {
      ((DataTable) this.handler.getTarget()).setFormat(this.value);

      OrderedName[] names = this.actions ;
      // With addDefault the default tag is appended to the given names, so [a, b] becomes [a, b,
      // DEFAULT_TAG]; otherwise the names are passed unchanged.
      if (this.addDefault) {
         names = ArrayUtils2.concat(names, new OrderedName[] {Constants.DEFAULT_TAG} );
      }

      UpdateNotifier.notifyChanged(this.handler.getTarget().getModel(), names);

      // The editor is marked dirty only when the default tag was not appended.
      if (!this.addDefault) {
         this.handler.setDirty(true);
      }
   }

   final EditorFactory handler;
   final ActionOption value;
   final OrderedName[] actions;
   final boolean addDefault;

}
