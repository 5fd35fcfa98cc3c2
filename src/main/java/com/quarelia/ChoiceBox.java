package com.quarelia;

/**
 * A drop-down list of choices of a form ({@link FormPanel#createChoiceBox(Object[])}).
 */
public class ChoiceBox extends ChoiceComboBox
{
    public ChoiceBox(Object[] items)
    {
        super(items);
    }
}
