/*
 * Action listener that sets the given slider back to zero and then calls notifyChanged so the
 * reset is reported.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SliderResetListener implements ActionListener {

   SliderResetListener(IDecimalSlider slider) {
      this.slider = slider;
   }


   @Override
   public void actionPerformed(ActionEvent e) {
      slider.setValue(0.0);
      slider.notifyChanged();
   }


   private final IDecimalSlider slider;

}
