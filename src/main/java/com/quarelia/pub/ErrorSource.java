/*
 * Supplies the ChartKind.STANDARD title and subtitle and the Catalog2.defaultHint() hint. It does
 * not override isPrimary, so OptionBase gives that answer, and it keeps its owner.
 */
package com.quarelia.pub;

 class ErrorSource extends OptionBase  {
    
    ErrorSource(final ErrorOwner owner) {
      this.owner = owner;
    }

    final ErrorOwner owner;
    
    @Override
    public String getSubtitle() {
      return ChartKind.STANDARD.getSubtitle();
    }
    
    @Override
    public String getTitle() {
      return ChartKind.STANDARD.getTitle();
    }
    
    @Override
    protected String getHint() {
      return Catalog2.defaultHint();
    }
    
    
    
    
  }
