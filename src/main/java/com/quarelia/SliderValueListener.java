/*
 * Applies the slider's decimal value as toolbar transparency, passing along the owner's own owner
 * and state.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderValueListener implements ChangeListener {
  final ToolbarControl owner;

  SliderValueListener(ToolbarControl owner) {
    this.owner = owner;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    final IDecimalSlider slider = (IDecimalSlider) e.getSource();

    // Skips intermediate values while the user is still dragging.
    if (!slider.getValueIsAdjusting()) {

      final float val = (float) slider.getDecimalValue();

      this.owner.setToolbarTransparency(val, this.owner.owner, this.owner.state);
    }
  }
}
