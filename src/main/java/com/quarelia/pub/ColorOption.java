/*
 * Option entry for a ColorPanel owner that takes its title and subtitle from ChartKind.GENERAL and
 * its hint from Catalog2's default, and reports itself as both primary and compact.
 */
package com.quarelia.pub;

class ColorOption extends OptionBase {

  final ColorPanel owner;

  ColorOption(ColorPanel owner) {
    this.owner = owner;
  }

  @Override
  public String getSubtitle() {
    return ChartKind.GENERAL.getSubtitle();
  }

  @Override
  public String getTitle() {
    return ChartKind.GENERAL.getTitle();
  }

  @Override
  protected boolean isPrimary() {
    return true;
  }

  @Override
  protected boolean isCompact() {
    return true;
  }

  @Override
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

}
