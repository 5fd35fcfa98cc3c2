/*
 * Describes an option backed by a TableModel2 under the RELEASE chart kind, which supplies title
 * and subtitle, with the catalog default hint.
 */
package com.quarelia.pub;

class ReleaseDescriptor extends OptionBase {

  ReleaseDescriptor(final TableModel2 source) {
    this.source = source;
  }

  @Override
  public String getTitle() {
    return ChartKind.RELEASE.getTitle();
  }

  @Override
  public String getSubtitle() {
    return ChartKind.RELEASE.getSubtitle();
  }

  @Override
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

  // Services and subcomponents

  final TableModel2 source;

}
