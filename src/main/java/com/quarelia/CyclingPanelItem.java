/*
 * Triangle menu button whose popup is filled by the cycling panel's back menu, and which resets
 * itself after each popup change.
 */
package com.quarelia;

class CyclingPanelItem extends TriangleMenuButton {

  final CyclingPanel cyclingPanel;

  CyclingPanelItem(CyclingPanel cyclingPanel, String toolTipText, ArrowStyle triangleStyle) {
    super(toolTipText, triangleStyle);
    this.cyclingPanel = cyclingPanel;
  }

  @Override
  protected void populate() {
    cyclingPanel.buildBackMenu(this);
  }

  @Override
  protected void onPopupChange() {
    super.onPopupChange();
    reset();
  }

}
