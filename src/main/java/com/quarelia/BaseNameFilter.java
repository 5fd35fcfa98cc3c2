package com.quarelia;

import java.awt.Dimension;

import javax.swing.JPanel;

public class BaseNameFilter extends JPanel
{
    private boolean cancel;
    private boolean confirm;
    private Object component;
    private String path;
    private String nameChangedText;
    private String nameChangedText1;
    private String nameChangedText2;
    private int performActionValue;
    private int refreshCount;
    private float scale;
    private String validateNameText;

    public boolean canCancel()
    {
        return cancel;
    }

    public boolean canConfirm()
    {
        return confirm;
    }

    public Object getComponent()
    {
        return component;
    }

    public String getPath()
    {
        return path;
    }

    protected void nameChanged(String text, String text1, String text2)
    {
        this.nameChangedText = text;
        this.nameChangedText1 = text1;
        this.nameChangedText2 = text2;
    }

    protected void performAction(int value)
    {
        this.performActionValue = value;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void setPath(String text)
    {
        this.path = text;
    }

    public void setScale(float amount)
    {
        this.scale = amount;
    }

    protected void validateName(String text) throws com.quarelia.util.ValidationException
    {
        this.validateNameText = text;
    }
}
