/*
 * Describes one option through shared defaults: the title and subtitle come from
 * ChartKind.STANDARD, the hint from Catalog2.defaultHint(), and both isPrimary and isCompact
 * return true; the owner is kept as given.
 */
package com.quarelia.pub;

 class ClosableTitleSource extends OptionBase  {
    
    ClosableTitleSource(final ClosableTitleOwner owner) {
      this.owner = owner;
    }
    
    final ClosableTitleOwner owner;
    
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
