package com.quarelia;

/**
 * A button of a panel's button row (a panel's extra buttons, an options panel's delete-all button): a
 * {@link StyledButton} made from its text and icon name.
 */
public class DataSplitSettings extends StyledButton
{
    public DataSplitSettings()
    {
        super();
    }

    public DataSplitSettings(String text)
    {
        super(text);
    }

    public DataSplitSettings(String text, String iconName)
    {
        super(text, iconName);
    }
}
