package com.quarelia.pub;

import com.quarelia.LabelOwner;

 class LabelSource extends OptionBase  {
    
    LabelSource(final LabelOwner owner) {
      this.owner = owner;
    }

    /** A label source of its own, with no owner (DefaultName, FallbackTitle). */
    LabelSource() {
      this(null);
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

    /** The name under which the label is shown: its title. */
    public String getDisplayName() {
      return getTitle();
    }

    /** The name shown where the display name is missing: the display name itself. */
    public String getFallbackName() {
      return getDisplayName();
    }
    
    
  }
