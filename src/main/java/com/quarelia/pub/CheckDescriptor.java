/*
 * Describes an option backed by a CheckModel, using the DEFAULT chart kind's title and subtitle
 * and the catalog default hint; it overrides isPrimary and isCompact, both to return false.
 */
package com.quarelia.pub;

class CheckDescriptor extends OptionBase {

  CheckDescriptor(final CheckModel source) {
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
    return false;
  }

  @Override
  public boolean isCompact() {
    return false;
  }

  @Override
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final CheckModel source;

}
