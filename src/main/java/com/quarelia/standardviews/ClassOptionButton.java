package com.quarelia.standardviews;

import com.quarelia.SettingRegistry;
import com.quarelia.AbstractAttribute;
import com.quarelia.standardviews.common.azalea.ContentPane;

class ClassOptionButton extends StandardViewButton {

  final ViewContextMenu owner;
  
  ClassOptionButton(ViewContextMenu owner, ContentPane renderer) {
    super(renderer);
    this.owner = owner;
  }

  @Override
  protected AbstractAttribute getSource() {
    return SettingRegistry.CLASS_OPTION;
  }

}
