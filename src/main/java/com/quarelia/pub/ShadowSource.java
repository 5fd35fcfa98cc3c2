/*
 * Gives one option the title and subtitle of ChartKind.STANDARD and the hint from
 * Catalog2.defaultHint(); isPrimary returns true, and the constructor stores the owner in a final
 * field.
 */
package com.quarelia.pub;

 class ShadowSource extends OptionBase  {
    
    ShadowSource(final ShadowOwner owner) {
      this.owner = owner;
    }

    final ShadowOwner owner;
    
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
