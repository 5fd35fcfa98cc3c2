/*
 * Value field of a DecimalSliderField whose minimum size is its preferred size; with a fixed width
 * it takes half its parent's width, except when the text comes first in alternate mode, where it
 * keeps at least 75 pixels.
 */
package com.quarelia;

import java.awt.Dimension;

class SliderValueField extends IValidatedTextField {
  final boolean fixedWidth;
  final DecimalSliderField slider;

  SliderValueField(DecimalSliderField slider, com.quarelia.util.ThreadLocalFormat format, String allowedChars, Object value, boolean fixedWidth) {
    super(format, allowedChars, value);
    this.slider = slider;
    this.fixedWidth = fixedWidth;
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  @Override
  public Dimension getPreferredSize() {

    final boolean alternateMode = IDecimalSlider.isAlternateMode();

    Dimension size = super.getPreferredSize();

    if (fixedWidth) {

      if (slider.textFirst) {
        size.width = Math.max(size.width, 75);
        if (alternateMode) {
          return size;
        }
      }

      // This replaces the 75-pixel floor set above, and it needs a parent, since getParent()
      // returning null makes this line throw.
      size.width = getParent().getWidth() / 2;

    }

    return size;

  }

}
