/*
 * Describes an option backed by a MenuModel under the PANEL chart kind, which supplies title and
 * subtitle; the hint is the catalog default, and isPrimary is left to OptionBase.
 */
package com.quarelia.pub;

import com.quarelia.MenuModel;

class PanelDescriptor extends OptionBase {

  PanelDescriptor(final MenuModel source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.PANEL.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.PANEL.getSubtitle();
  }

  @Override
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final MenuModel source;

}
