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
    /** The owner that the editor reports to. */
    protected final Owner2 owner;

    public BaseSettingsEditor()
    {
        this.owner = null;
    }

    public BaseSettingsEditor(Owner2 owner)
    {
        this.owner = owner;
    }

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
