/*
 * Describes an option backed by a TreeModel2, taking title and subtitle from the DEFAULT chart
 * kind; it reports itself both primary and compact and returns the catalog default hint.
 */
package com.quarelia.pub;

class OptionDescriptor extends OptionBase {
  
  OptionDescriptor(final TreeModel2 source) {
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
  protected boolean isCompact() {
    return true;
  }
  
  @Override
  protected String getHint() {
    return Catalog2.getDefaultHint();
  }
  
  // Services and subcomponents
  
  final TreeModel2 source;
  
}
