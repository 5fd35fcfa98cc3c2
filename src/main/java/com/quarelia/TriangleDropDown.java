package com.quarelia;

/** The drop-down of the cycling panel's forward item: its menu holds the forward settings (CyclingPanel.buildForwardMenu). */
class TriangleDropDown extends TriangleMenuButton {

  final CyclingPanel cyclingPanel;

  TriangleDropDown(CyclingPanel cyclingPanel, String toolTipText, ArrowStyle triangleStyle) {
    super(toolTipText, triangleStyle);
    this.cyclingPanel = cyclingPanel;
  }

  @Override
  protected void populate() {
    cyclingPanel.buildForwardMenu(this);
  }

  @Override
  protected void onPopupChange() {
    super.onPopupChange();
    reset();
  }

}
