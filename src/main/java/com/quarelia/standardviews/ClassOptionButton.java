/*
 * A standard view button whose guidelines, zones and label all take their descriptor key and name
 * from the class option setting; it stores its owning menu.
 */
package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.AbstractAttribute;

class ClassOptionButton extends StandardViewButton {

  final ViewContextMenu owner;
  
  ClassOptionButton(ViewContextMenu owner, ChartCanvas renderer) {
    super(renderer);
    this.owner = owner;
  }

  @Override
  protected AbstractAttribute getSource() {
    return SettingRegistry.CLASS_OPTION;
  }

}
