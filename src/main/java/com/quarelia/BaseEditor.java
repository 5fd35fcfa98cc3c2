package com.quarelia;

import javax.swing.JPanel;

public class BaseEditor<T>
{
    private JPanel addJPanel;
    private String addText;
    private String addLabelText;
    private CheckBoxWidget addLabelCheckBoxWidget;
    private int buildUiCount;
    private CheckBoxWidget createWidget;
    private int refreshCount;

    public void add(JPanel jPanel, String text)
    {
        this.addJPanel = jPanel;
        this.addText = text;
    }

    public void addLabel(String text, CheckBoxWidget checkBoxWidget)
    {
        this.addLabelText = text;
        this.addLabelCheckBoxWidget = checkBoxWidget;
    }

    protected void buildUi()
    {
        buildUiCount++;
    }

    public CheckBoxWidget createWidget(BaseSelector baseSelector)
    {
        return createWidget;
    }

    protected FontAwareRadioButton createRadio(String text)
    {
        return new FontAwareRadioButton(text);
    }

    public void refresh()
    {
        refreshCount++;
    }
}
