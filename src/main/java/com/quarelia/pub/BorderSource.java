/*
 * Gives one option the ChartKind.STANDARD title and subtitle plus the hint from
 * Catalog2.defaultHint(), marks it primary by returning true from isPrimary, and keeps the owner
 * handed to the constructor.
 */
package com.quarelia.pub;

 class BorderSource extends OptionBase  {
    
    BorderSource(final BorderOwner owner) {
      this.owner = owner;
    }

    final BorderOwner owner;
    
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
