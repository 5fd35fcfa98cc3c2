package com.quarelia;

/** The drop-down of a {@link DropDownSelector}: its label, and the arrow that opens the menu of its values. */
public class DropDownField extends DropDownComponent
{
    public DropDownField(DropDownLabel label)
    {
        super(label, label.getText() == null ? "" : label.getText());
    }

    @Override
    public String getLabel()
    {
        return getText();
    }
}
