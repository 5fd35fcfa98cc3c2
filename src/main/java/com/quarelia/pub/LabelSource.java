package com.quarelia.pub;

import com.quarelia.LabelOwner;

 class LabelSource extends OptionBase  {
    
    LabelSource(final LabelOwner owner) {
      this.owner = owner;
    }

    final LabelOwner owner;
    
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
