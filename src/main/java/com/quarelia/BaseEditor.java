package com.quarelia;

/**
 * The panel base of the nested editors: a form panel that may sit inside another editor.
 */
public class BaseEditor<T> extends BasePanel
{
    private String addLabelText;
    private CheckBoxWidget addLabelCheckBoxWidget;
    private CheckBoxWidget createWidget;

    public BaseEditor()
    {
        super();
    }

    public BaseEditor(Object owner)
    {
        super(owner);
    }

    public void addLabel(String text, CheckBoxWidget checkBoxWidget)
    {
        this.addLabelText = text;
        this.addLabelCheckBoxWidget = checkBoxWidget;
    }

    public CheckBoxWidget createWidget(BaseSelector baseSelector)
    {
        return createWidget;
    }
}
