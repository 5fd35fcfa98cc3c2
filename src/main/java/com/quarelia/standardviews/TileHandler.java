package com.quarelia.standardviews;

/**
 * Updates a view panel's tooltip from the tile events of its label overlay: a changed tile shows
 * the label of its item, a selected tile clears the tooltip.
 */
class TileHandler implements TileListener {

  final StandardViewPanel2 panel;

  TileHandler(StandardViewPanel2 panel) {
    this.panel = panel;
  }

  @Override
  public void onTileChanged(TileEvent e) {
    if (e.getPayload() instanceof Measure2) {
      panel.setToolTipText(panel.getItemLabel((Measure2) e.getPayload()));
    }
  }

  @Override
  public void onTileSelected(TileEvent e) {
    panel.setToolTipText(null);
  }

  @Override
  public void onTileDeselected(TileEvent e) {
  }
}
