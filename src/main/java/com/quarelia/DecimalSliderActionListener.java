/*
 * Action listener that commits a decimal slider's typed value when the slider fires an action.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecimalSliderActionListener implements ActionListener {
   final IDecimalSlider d;

   DecimalSliderActionListener (IDecimalSlider d) {
      this.d = d;
   }
   public void actionPerformed (ActionEvent e) {
      // The value is set before notifying, so anything notified already sees the committed value.
      d.setValue(d.getTypedValue());
      d.notifyChanged();
   }
}
