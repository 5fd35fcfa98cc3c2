package com.quarelia.pub;

import com.quarelia.OverlayController;

import java.awt.Component;
import java.util.Collection;

/**
 * Hover tracking of a {@link TooltipPopup}: the pointer over its owner or its label counts as hovering the popup.
 */
class PopupFocusGroup extends OverlayController {

  final TooltipPopup popup;

  PopupFocusGroup(TooltipPopup popup, Collection<Component> components) {
    super(components);
    this.popup = popup;
  }

  @Override
  protected void onHoverChanged(boolean hovered) {
    // runs from the super constructor too, before popup is assigned
    if (popup == null) {
      return;
    }
    popup.setHovered(hovered);
  }
}
