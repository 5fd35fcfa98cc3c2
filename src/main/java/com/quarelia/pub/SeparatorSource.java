/*
 * Supplies an option's title and subtitle from ChartKind.STANDARD and its hint from
 * Catalog2.defaultHint(); it is marked primary by isPrimary returning true, and the owner is kept
 * as given.
 */
package com.quarelia.pub;

 class SeparatorSource extends OptionBase  {
    SeparatorSource(final SeparatorOwner owner) {
      this.owner = owner;
    }
    
    final SeparatorOwner owner;
    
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
