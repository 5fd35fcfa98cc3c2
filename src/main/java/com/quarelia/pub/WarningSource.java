/*
 * Describes an option with shared default text, the ChartKind.STANDARD title and subtitle and the
 * Catalog2.defaultHint() hint; isPrimary returns true and the owner is kept as given.
 */
package com.quarelia.pub;

 class WarningSource extends OptionBase  {
    
    WarningSource(final WarningOwner owner) {
      this.owner = owner;
    }

    final WarningOwner owner;
    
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
