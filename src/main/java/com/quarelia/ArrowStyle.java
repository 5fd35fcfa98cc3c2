package com.quarelia;

import javax.swing.Icon;

public enum ArrowStyle
{
    DROP_DOWN_TRIANGLE, DROP_RIGHT_TRIANGLE, LINK_OUT, CUSTOM;

    private Icon createIcon;
    private String describe;

    public Icon createIcon(StyledButton styledButton)
    {
        return createIcon;
    }

    public String describe(StyledButton styledButton)
    {
        return describe;
    }
}
