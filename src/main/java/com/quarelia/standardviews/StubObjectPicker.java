/*
 * Object picker whose source is rebuilt on each call from the base source's target, wrapped in a
 * new TargetStub.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.BeanStub;
import com.quarelia.bean.ObjectPicker;

class StubObjectPicker extends ObjectPicker {
  
  final Zone owner;

  StubObjectPicker (Zone model, boolean isModel,
                    boolean allowNull, Class[] whitelist) {
    super(isModel, allowNull, whitelist);
    this.owner = model;
  }

  @Override
  protected BeanStub getSource () {
    // Throws ClassCastException if the base source is not a TargetStub.
    TargetStub parent = (TargetStub) super.getSource ();
    return new TargetStub(parent.target, false);
  }
}
