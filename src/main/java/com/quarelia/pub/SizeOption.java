/*
 * Option entry for a SizePanel owner with ChartKind.GENERAL's title and subtitle and Catalog2's
 * default hint, keeping OptionBase's other defaults.
 */
package com.quarelia.pub;

class SizeOption extends OptionBase {

  final SizePanel owner;

  SizeOption(SizePanel owner) {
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
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }

}
