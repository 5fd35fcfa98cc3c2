/*
 * Presents an option with the ChartKind.STANDARD title and subtitle and the hint from
 * Catalog2.defaultHint(); isPrimary and isCompact both return true, and the constructor only
 * records the owner in a final field.
 */
package com.quarelia.pub;

 class ClosableFocusSource extends OptionBase {
    ClosableFocusSource(final ClosableFocusOwner owner) {
      this.owner = owner;
    }
    
    final ClosableFocusOwner owner;
    
    @Override
    public String getSubtitle() {
      return ChartKind.STANDARD.getSubtitle();
    }
    
    @Override
    public String getTitle() {
      return ChartKind.STANDARD.getTitle();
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
      return Catalog2.defaultHint();
    }
    
    
    
}
