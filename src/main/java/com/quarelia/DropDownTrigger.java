package com.quarelia;

/** The drop-down of the cycling panel's stop item: its menu holds the rewind settings (CyclingPanel.buildRewindMenu). */
class DropDownTrigger extends TriangleMenuButton {

  final CyclingPanel cyclingPanel;

  DropDownTrigger(CyclingPanel cyclingPanel, String toolTipText, ArrowStyle triangleStyle) {
    super(toolTipText, triangleStyle);
    this.cyclingPanel = cyclingPanel;
  }

  @Override
  protected void populate() {
    cyclingPanel.buildRewindMenu(this);
  }

  @Override
  protected void onPopupChange() {
    super.onPopupChange();
    reset();
  }

}
