/*
 * Supplies an option's title and subtitle from ChartKind.STANDARD and its hint from
 * Catalog2.defaultHint(); isPrimary reports true, and the constructor does nothing beyond storing
 * the owner.
 */
package com.quarelia.pub;

  class BadgeSource extends OptionBase  {
    BadgeSource(final BadgeOwner owner) {
      this.owner = owner;
    }

    
    final BadgeOwner owner;
    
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
