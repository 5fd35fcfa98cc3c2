/*
 * Option text read from shared defaults: ChartKind.STANDARD provides the title and subtitle and
 * Catalog2.defaultHint() the hint, with isPrimary returning true and the owner kept as given.
 */
package com.quarelia.pub;

 class HelpTextSource extends OptionBase  {
    
    HelpTextSource(final HelpTextOwner owner) {
      this.owner = owner;
    }

    final HelpTextOwner owner;
    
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
