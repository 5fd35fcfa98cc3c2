/*
 * Presents an option with the ChartKind.STANDARD title and subtitle and the Catalog2.defaultHint()
 * hint; both isPrimary and isCompact return true, and the owner passed in is stored.
 */
package com.quarelia.pub;

 class TagSource extends OptionBase  {
    TagSource(final TagOwner owner) {
      this.owner = owner;
    }
    
    final TagOwner owner;
    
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
