package com.quarelia;

public class ChoiceComboBox
{
    private Object selectedValue;

    public Object getSelectedValue()
    {
        return selectedValue;
    }
}
