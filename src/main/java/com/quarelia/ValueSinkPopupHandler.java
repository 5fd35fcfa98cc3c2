/*
 * Builds a selector on demand from a ValueSink3's current value and its text label; hidePending
 * makes each scroll discard it so the next use rebuilds it.
 */
package com.quarelia;

import java.util.ArrayList;

import javax.swing.JComponent;

class ValueSinkPopupHandler 
extends LazyPopupHandler {
  
  final ValueSink3 owner;
  
  ValueSinkPopupHandler(ValueSink3 owner,
                        JComponent component) {
    super(component);
    this.owner = owner;
    this.hidePending = true;
  }
  
  @Override
  protected WrapperPane createMenu() {
    // The values are copied into a new ArrayList, so the selector gets its own list.
    BaseSelector2 ret = owner.createHandler(owner.value,
        new ArrayList(owner.values));
    ret.setLabel(ComponentFactory.createLabel(owner.text));
    return ret;
  }
}
