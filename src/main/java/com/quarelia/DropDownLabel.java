package com.quarelia;

/** The label of a {@link DropDownSelector}: a flat button that shows the selected value. */
public class DropDownLabel extends FlatButton
{
    public DropDownLabel(String text, String iconName)
    {
        super(text, iconName);
    }

    /** Aligns the text (as {@link StyledButton#setTextAlign(int)}). */
    public void setTextAlignment(int alignment)
    {
        setTextAlign(alignment);
    }
}
