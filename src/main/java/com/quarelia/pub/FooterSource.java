/*
 * An option whose title and subtitle are those of ChartKind.STANDARD and whose hint is
 * Catalog2.defaultHint(); isPrimary returns true, and the constructor keeps the owner in a final
 * field.
 */
package com.quarelia.pub;

 class FooterSource extends OptionBase {
    FooterSource(final FooterOwner owner) {
      this.owner = owner;
    }
    
    final FooterOwner owner;
    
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
