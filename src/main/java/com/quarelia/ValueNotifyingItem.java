/*
 * Selector that, after each refresh, passes its selection to the ValueLinkLabel it was made for,
 * keeping that label's value in step with the choice.
 */
package com.quarelia;

import java.util.List;

class ValueNotifyingItem extends BaseSelector {
   ValueNotifyingItem(final ValueLinkLabel source, final Object value, final List valueList, final boolean functionName) {
      super(value, valueList, functionName);
      this.source = source;
   }

   @Override
   protected void refresh() {
      super.refresh();
      this.source.setValue(this.getSelectedItems());
   }

   final ValueLinkLabel source;
}
