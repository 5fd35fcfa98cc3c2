/*
 * Option text taken from shared defaults: the title and subtitle of ChartKind.STANDARD and the
 * hint from Catalog2.defaultHint(), with isPrimary returning true and the constructor's owner kept
 * as is.
 */
package com.quarelia.pub;

 class AltTitleSource extends OptionBase  {
    
    AltTitleSource(final AltTitleOwner owner) {
      this.owner = owner;
    }

    final AltTitleOwner owner;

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
