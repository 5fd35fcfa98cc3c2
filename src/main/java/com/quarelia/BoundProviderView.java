/*
 * A toolbar options menu whose settings are whatever the held ValueRef currently points to;
 * saveSettings is empty, so this class persists nothing itself.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.ToolbarOptionsMenu;
import com.quarelia.pub.ToolbarSettings;

class BoundProviderView extends ToolbarOptionsMenu {
   final ValueRef valueRef;
   final Binding3 owner;

   BoundProviderView(Binding3 owner, AppContext2 context, ValueRef valueRef) {
      super(context);
      this.owner = owner;
      this.valueRef = valueRef;
   }

   @Override
   protected void saveSettings() {
   }

   @Override
   protected ToolbarSettings getToolbarSettings() {
      return this.valueRef.value;
   }
}
