/*
 * Key action for a DialogButtonBar that clicks a control on the bar's behalf. It does nothing
 * while a menu is open. Otherwise it walks the bar's children and clicks the AbstractButton that
 * owns focus. Failing that, it clicks a StyledLabel whose style3 action is checked. The first
 * click ends the action, so at most one control is clicked.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class FocusedButtonAction extends AbstractAction {
  final DialogButtonBar owner;

  FocusedButtonAction(DialogButtonBar owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String marker = FlowState.marker();

    // ignore the key if a menu is open
    if (WindowPositioner.isMenuOpen()) return;

    // try the focused button first
    for (int i = 0; i < owner.getComponentCount(); i++) {
      Component c = owner.getComponent(i);
      if (c instanceof AbstractButton) {
        AbstractButton b = (AbstractButton) c;
        if (b.isFocusOwner()) {
          b.doClick();
          return;
        }
      }
      if (marker == null) break;
    }

    // then the labels whose BaseAction2 is checked
    for (int i = 0; i < owner.getComponentCount(); i++) {
      Component c = owner.getComponent(i);
      if (c instanceof StyledLabel) {
        StyledLabel b = (StyledLabel) c;
        ActionBase a = b.style3;
        // A label with no action, where style3 is null, is passed over.
        if (a != null && a.checked) {
          b.doClick();
          return;
        }
      }
      if (marker == null) break;
    }
  }
}
