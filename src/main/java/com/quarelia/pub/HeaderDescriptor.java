/*
 * Describes an option backed by a HeaderModel, using the DEFAULT chart kind's title and subtitle
 * and the catalog default hint; isPrimary is left to OptionBase.
 */
package com.quarelia.pub;

import com.quarelia.HeaderModel;

class HeaderDescriptor extends OptionBase {

  HeaderDescriptor(final HeaderModel source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.DEFAULT.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.DEFAULT.getSubtitle();
  }

  @Override
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final HeaderModel source;

}
