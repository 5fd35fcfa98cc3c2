/*
 * Describes an option backed by a NodeModel, using the DEFAULT chart kind's title and subtitle and
 * the catalog default hint; isPrimary is left to OptionBase.
 */
package com.quarelia.pub;

import com.quarelia.NodeModel;

class SeriesDescriptor extends OptionBase {

  SeriesDescriptor(final NodeModel source) {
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
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final NodeModel source;

}
