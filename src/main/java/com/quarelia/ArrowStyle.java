package com.quarelia;

import javax.swing.Icon;

public enum ArrowStyle
{
    DROP_DOWN_TRIANGLE, DROP_RIGHT_TRIANGLE, LINK_OUT, CUSTOM;

    public Icon createIcon(StyledButton styledButton)
    {
        // an arrow the size of the button's text, turned to the style (ArrowIcon's angle is in quarter turns from pointing right);
        // a custom decoration has no arrow of its own
        final int size = styledButton == null || styledButton.getFont() == null ? 12 : styledButton.getFont().getSize();
        switch (this)
        {
            case DROP_DOWN_TRIANGLE:
                return new ArrowIcon(1f, size);
            case DROP_RIGHT_TRIANGLE:
                return new ArrowIcon(0f, size);
            case LINK_OUT:
                return new ArrowIcon(-0.5f, size);
            default:
                return null;
        }
    }

    public String describe(StyledButton styledButton)
    {
        // the decoration is named by its style
        return name();
    }
}
