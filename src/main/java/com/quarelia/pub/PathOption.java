/*
 * Option entry for a PanelModel owner with ChartKind.PATH's title and subtitle and Catalog2's
 * default hint; it is primary, and its getHint is public rather than protected.
 */
package com.quarelia.pub;

import com.quarelia.PanelModel;

class PathOption extends OptionBase {

  final PanelModel owner;

  PathOption(PanelModel owner) {
    this.owner = owner;
  }

  @Override
  public String getSubtitle() {
    return ChartKind.PATH.getSubtitle();
  }

  @Override
  public String getTitle() {
    return ChartKind.PATH.getTitle();
  }

  @Override
  protected boolean isPrimary() {
    return true;
  }

  @Override
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

}
