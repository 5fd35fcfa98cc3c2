package com.quarelia;

public class BaseSettingsEditor<T, U, V>
{
    public Object NONE;
    public Object superValue;
    public Object theme;
    private String addFieldText;
    private ThemedCheckBox addFieldThemedCheckBox;
    private Object createCheckBox;
    private Object findIndexes;

    public void addField(String text, ThemedCheckBox themedCheckBox)
    {
        this.addFieldText = text;
        this.addFieldThemedCheckBox = themedCheckBox;
    }

    public Object createCheckBox()
    {
        return createCheckBox;
    }

    public Object findIndexes(Object value, Object value1)
    {
        return findIndexes;
    }
}
