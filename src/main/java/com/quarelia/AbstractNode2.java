package com.quarelia;

import javax.swing.JComponent;

public class AbstractNode2<T>
{
    public boolean unit;
    private JComponent attachJComponent;
    private int commitCount;
    private String label;
    private String lookupKey;
    private String messageText;
    private Object value;
    private boolean inverted;

    public void attach(JComponent jComponent)
    {
        this.attachJComponent = jComponent;
    }

    public void commit()
    {
        commitCount++;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLookupKey()
    {
        return lookupKey;
    }

    public String getMessageText()
    {
        return messageText;
    }

    public Boolean getValue()
    {
        return Boolean.TRUE.equals(value);
    }

    public boolean isInverted()
    {
        return inverted;
    }

    public void setValue(boolean flag)
    {
        this.value = flag;
    }
}
