/*
 * Option backed by shared defaults: title and subtitle are read from ChartKind.STANDARD, the hint
 * from Catalog2.defaultHint(), isPrimary returns true, and the owner is stored once at
 * construction.
 */
package com.quarelia.pub;

 class CaptionSource extends OptionBase {
    CaptionSource(final CaptionOwner owner) {
      this.owner = owner;
    }
    
    final CaptionOwner owner;
    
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
    public String getHint() {
      return Catalog2.defaultHint();
    }
    
    
}
