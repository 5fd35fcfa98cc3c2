/*
 * Forwards each Swing change event to handleChange on the ControlModel given at construction; the
 * event object is not passed on.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeDelegate implements ChangeListener {

  final ControlModel target;

  ChangeDelegate(ControlModel target) {
    this.target = target;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    target.handleChange();
  }
}
