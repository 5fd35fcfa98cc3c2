package com.quarelia;

import javax.swing.Icon;

  class DecoratedIconHolder extends ColorChooserButton
  {
    final ScaledIcon owner;

    DecoratedIconHolder(ScaledIcon owner)
    {
      this.owner = owner;
    }

    /** The icon set on the chooser (setColorIcon), or null where the swatch of its colour stands. */
    private Icon icon;

    @Override
    public void setColorIcon(Icon icon)
    {
      super.setColorIcon(icon);
      this.icon = icon;
    }

    public Icon getIcon()
    {
      return icon;
    }

    @Override
    public Icon createIcon()
    {
      Icon r = super.createIcon();
      return new IconWrapper(this, r);
    }
  }
