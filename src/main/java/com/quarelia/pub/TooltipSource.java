/*
 * Supplies one option's title and subtitle from ChartKind.STANDARD and its hint from
 * Catalog2.defaultHint(); isPrimary returns true, and the owner is held in a final field.
 */
package com.quarelia.pub;

 class TooltipSource extends OptionBase  {
    TooltipSource(final TooltipOwner owner) {
      this.owner = owner;
    }
    
    final TooltipOwner owner;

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
