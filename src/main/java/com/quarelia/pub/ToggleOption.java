/*
 * Option entry for a CaptionModel owner with ChartKind.TOGGLE's title and subtitle and Catalog2's
 * default hint, reporting itself as both primary and compact and exposing getHint publicly.
 */
package com.quarelia.pub;

class ToggleOption extends OptionBase {

  final CaptionModel owner;

  ToggleOption(CaptionModel owner) {
    this.owner = owner;
  }

  @Override
  public String getSubtitle() {
    return ChartKind.TOGGLE.getSubtitle();
  }

  @Override
  public String getTitle() {
    return ChartKind.TOGGLE.getTitle();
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
  public String getHint() {
    return Catalog2.getDefaultHint();
  }

}
