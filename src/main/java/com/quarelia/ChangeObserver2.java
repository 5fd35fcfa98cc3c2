/*
 * Keeps the four values its constructor receives, a property, its value source, a key and a choice
 * group panel, in private fields.
 */
package com.quarelia;

public class ChangeObserver2
{
    private Property property;
    private PanelSource valueSource;
    private Key2 key2;
    private ChoiceGroupPanel choiceGroupPanel;

    public ChangeObserver2(Property property, PanelSource valueSource, Key2 key2, ChoiceGroupPanel choiceGroupPanel)
    {
        this.property = property;
        this.valueSource = valueSource;
        this.key2 = key2;
        this.choiceGroupPanel = choiceGroupPanel;
    }
}
