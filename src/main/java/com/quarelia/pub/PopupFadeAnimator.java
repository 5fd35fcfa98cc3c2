package com.quarelia.pub;

import com.quarelia.AnimatedToggle;

/**
 * Fades a {@link TooltipPopup} in and out: the toggle's position (0 hidden, 1 shown) is the window's opacity.
 */
class PopupFadeAnimator extends AnimatedToggle {

  final TooltipPopup popup;

  PopupFadeAnimator(TooltipPopup popup, int durationMillis) {
    super(durationMillis);
    this.popup = popup;
  }

  @Override
  protected void applyPosition(float position) {
    popup.setAlpha(position);
  }
}
