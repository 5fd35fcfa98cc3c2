/*
 * Option text from shared defaults: the title and subtitle come from ChartKind.STANDARD and the
 * hint from Catalog2.defaultHint(); isPrimary returns true, and the constructor only keeps the
 * owner.
 */
package com.quarelia.pub;

 class SubtitleSource extends OptionBase  {
    SubtitleSource(final SubtitleOwner owner) {
      this.owner = owner;
    }
    
    final SubtitleOwner owner;
    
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
