/*
 * Presents one option with the ChartKind.STANDARD title and subtitle and the hint from
 * Catalog2.defaultHint(); isPrimary reports true, and the constructor does nothing but keep the
 * owner.
 */
package com.quarelia.pub;

 class MessageSource extends OptionBase  {
    MessageSource(final MessageOwner owner) {
      this.owner = owner;
    }

    final MessageOwner owner;
    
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
