/*
 * Describes an option backed by the datamodel package's ConcurrencyLimits: title and subtitle come
 * from the DEFAULT chart kind, it reports itself primary, and its hint is the catalog default.
 */
package com.quarelia.pub;

import com.quarelia.datamodel.ConcurrencyLimits;

class ListDescriptor extends OptionBase {

  ListDescriptor(final ConcurrencyLimits source) {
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
  protected boolean isPrimary() {
    return true;
  }

  @Override
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final ConcurrencyLimits source;

}
