/*
 * Triangle menu button whose popup holds one slider component. The slider factory builds it on
 * populate, using the four flags stored at construction.
 */
package com.quarelia;

import java.awt.Font;

class DecimalSliderPanel extends TriangleMenuButton {

  final IDecimalSlider slider;
  final boolean emptyAllowed, readOnly, sliderShrinks, emptyIsNull;

  DecimalSliderPanel(IDecimalSlider slider, String label, String tooltip, ArrowStyle triangleStyle, Font font, boolean emptyAllowed, boolean readOnly, boolean sliderShrinks, boolean emptyIsNull) {
    super(label, tooltip, triangleStyle, font);
    this.slider = slider;
    this.emptyAllowed = emptyAllowed;
    this.readOnly = readOnly;
    this.sliderShrinks = sliderShrinks;
    this.emptyIsNull = emptyIsNull;
  }

  @Override
  protected void populate() {
    // The flags are passed positionally as emptyAllowed, readOnly, sliderShrinks, emptyIsNull;
    // swapping two of them still compiles.
    add(slider.create(emptyAllowed, readOnly, sliderShrinks, emptyIsNull));
  }

}
