/*
 * A ViewHost that supplies no component. Each getPanel call returns a new GuidelineLabel with AUTO
 * type and a null value. It accepts every component but no event, and it ignores binding and owner
 * calls.
 */
package com.quarelia.standardviews;

import java.awt.Component;

class EmptyTagHandler implements com.quarelia.standardviews.ViewHost {

  final TagHost owner;

  EmptyTagHandler(TagHost owner) {
    this.owner = owner;
  }

  @Override
  public GuidelineLabel getPanel() {
    GuidelineLabel panel = new GuidelineLabel();
    panel.type = com.quarelia.standardviews.LabelType.AUTO;
    panel.value = null;
    return panel;
  }

  @Override
  public boolean acceptsComponent(Component c) {
    return true;
  }

  @Override
  public Component getComponent() {
    return null;
  }

  @Override
  public void setBinding(com.quarelia.bean.FieldBinding connector) {
  }

  @Override
  public void setOwner(com.quarelia.standardviews.StandardViewBase owner) {
  }

  @Override
  public boolean acceptsEvent(com.quarelia.standardviews.StandardViewBase sv) {
    return false;
  }

}
