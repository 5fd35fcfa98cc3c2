/*
 * Gives one option shared default text: the title and subtitle from ChartKind.STANDARD and the
 * hint from Catalog2.defaultHint(); isPrimary returns true and the owner is stored at
 * construction.
 */
package com.quarelia.pub;

 class HeaderSource extends OptionBase  {
    
    HeaderSource(final HeaderOwner owner) {
      this.owner = owner;
    }

    final HeaderOwner owner;
    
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
