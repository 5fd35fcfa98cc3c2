/*
 * Supplies the title and subtitle of ChartKind.STANDARD and the hint from Catalog2.defaultHint()
 * for one option; isPrimary returns true, and the constructor only records the owner.
 */
package com.quarelia.pub;

 class HintSource extends OptionBase  {
    HintSource(final HintOwner owner) {
      this.owner = owner;
    }
    
    final HintOwner owner;
    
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
