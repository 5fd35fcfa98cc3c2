/*
 * Describes an option through ChartKind.STANDARD for its title and subtitle and
 * Catalog2.defaultHint() for its hint; isPrimary returns true, and the owner given to the
 * constructor is stored.
 */
package com.quarelia.pub;

 class IconSource extends OptionBase  {
    
    IconSource(final IconOwner owner) {
      this.owner = owner;
    }

    final IconOwner owner;
    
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
