/*
 * Keeps the ChoiceComboBox passed to its constructor and exposes no methods.
 */
package com.quarelia;

public class ComboBoxDecorator
{
    private ChoiceComboBox choiceComboBox;

    public ComboBoxDecorator(ChoiceComboBox choiceComboBox)
    {
        this.choiceComboBox = choiceComboBox;
    }
}
