/*
 * Option of the description kind: the title and subtitle come from ChartKind.DESCRIPTION, the hint
 * from Catalog2.defaultHint(), and isPrimary returns true; the TextSourceOwner given at
 * construction is kept.
 */
package com.quarelia.pub;

 class DescriptionSource extends OptionBase  {
    
    DescriptionSource(final TextSourceOwner owner) {
      this.owner = owner;
    }

    final TextSourceOwner owner;
    
    @Override
    public String getSubtitle() {
      return ChartKind.DESCRIPTION.getSubtitle();
    }
    
    @Override
    public String getTitle() {
      return ChartKind.DESCRIPTION.getTitle();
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
