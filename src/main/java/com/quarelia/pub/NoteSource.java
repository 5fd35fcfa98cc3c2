/*
 * An option whose text comes from shared defaults, namely the ChartKind.STANDARD title and
 * subtitle and the Catalog2.defaultHint() hint; isPrimary returns true and the owner is stored
 * once.
 */
package com.quarelia.pub;

 class NoteSource extends OptionBase  {
    
    NoteSource(final NoteOwner owner) {
      this.owner = owner;
    }

    final NoteOwner owner;
    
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
