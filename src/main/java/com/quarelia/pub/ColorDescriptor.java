/*
 * Describes an option backed by a ColorModel2: title and subtitle come from the DEFAULT chart
 * kind, it reports itself primary, and its hint is the catalog default.
 */
package com.quarelia.pub;

class ColorDescriptor extends OptionBase {

  ColorDescriptor(final ColorModel2 source) {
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

  final ColorModel2 source;

}
