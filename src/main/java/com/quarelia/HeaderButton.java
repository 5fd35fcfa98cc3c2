package com.quarelia;

/**
 * A button of a filter header: a text or an icon, with a tool tip.
 */
class HeaderButton extends StyledButton
{
    HeaderButton(String text, String iconName, String toolTip)
    {
        super(text, iconName);
        setToolTipText(toolTip);
    }
}
