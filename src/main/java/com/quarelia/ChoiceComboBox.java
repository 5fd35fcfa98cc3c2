package com.quarelia;

/**
 * The drop-down list of the choices a form offers (FormPanel.createComboBox): its selected value is the chosen one.
 */
public class ChoiceComboBox extends ListComboBox
{
    public ChoiceComboBox(Object[] items)
    {
        super(items == null ? new Object[0] : items, null);
    }
}
