/*
 * Moves an IDecimalSlider down by a tenth of its range per action, clamped at the minimum: on 0 to
 * 50, a value of 3 drops to 0 rather than -2.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderDecrementListener implements ActionListener {

  final IDecimalSlider slider;

  SliderDecrementListener(final IDecimalSlider slider) {
    this.slider = slider;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    final double range = slider.getMaximum() - slider.getMinimum();
    final double smallChange = 0.1 * range;
    slider.setValue(Math.max(slider.getValue() - smallChange, slider.getMinimum()));
  }

}
