/*
 * Option text from shared defaults: ChartKind.STANDARD supplies the title and subtitle and
 * Catalog2.defaultHint() the hint; isPrimary returns true, and the constructor stores the owner in
 * a final field.
 */
package com.quarelia.pub;

 class DefaultTitleSource extends OptionBase  {
    DefaultTitleSource(final DefaultTitleOwner owner) {
      this.owner = owner;
    }

    final DefaultTitleOwner owner;
    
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
