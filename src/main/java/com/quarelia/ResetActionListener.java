/*
 * Clears a slider panel when the action fires. The value control is set to null, then the
 * selection's value is cleared and update is called, so the selection reflects the empty value.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {

  ResetActionListener(SliderPanel slider) {
    this.owner = slider;
  }

  public void actionPerformed(ActionEvent e) {
    owner.valueControl.setValue((Integer/*value*/)null);
    owner.selection.value = null;
    owner.selection.update();
  }

  final SliderPanel owner;
}
