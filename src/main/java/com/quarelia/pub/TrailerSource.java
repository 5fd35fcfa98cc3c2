/*
 * An option that reads its title and subtitle from ChartKind.STANDARD and its hint from
 * Catalog2.defaultHint(); isPrimary answers true, and the constructor records the owner.
 */
package com.quarelia.pub;

 class TrailerSource extends OptionBase {
    TrailerSource(final TrailerOwner owner) {
      this.owner = owner;
    }
    
    final TrailerOwner owner;
    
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
