/*
 * Option backed by shared defaults: the title and subtitle come from ChartKind.STANDARD and the
 * hint from Catalog2.defaultHint(), isPrimary returns true, and the owner is held in a final
 * field.
 */
package com.quarelia.pub;

 class LinkSource extends OptionBase  {
    
    LinkSource(final LinkOwner owner) {
      this.owner = owner;
    }

    final LinkOwner owner;
    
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
