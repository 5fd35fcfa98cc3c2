package com.quarelia;

import javax.swing.Icon;

  class DecoratedIconHolder extends ColorChooserButton
  {
    final ScaledIcon owner;

    DecoratedIconHolder(ScaledIcon owner)
    {
      this.owner = owner;
    }

    @Override
    public Icon createIcon()
    {
      Icon r = super.createIcon();
      return new IconWrapper(this, r);
    }
  }
