/*
 * Describes an option backed by a ToolModel under the COMBO chart kind, which supplies title and
 * subtitle; it reports itself both primary and compact and uses the catalog default hint.
 */
package com.quarelia.pub;

class ComboDescriptor extends OptionBase {
  
  ComboDescriptor(final ToolModel source) {
    this.source = source;
  }
  
  @Override
  public String getTitle() {
    return ChartKind.COMBO.getTitle();
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.COMBO.getSubtitle();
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
  
  // Services and subcomponents
  
  final ToolModel source;
  
}
