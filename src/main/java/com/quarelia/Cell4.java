package com.quarelia;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class Cell4<T>
{
    public CheckBoxWithLink checkBox;
    public Object component;
    public Object renderer;
    public Object text;
    public T value;
    private List<ActionListener> listenerList = new ArrayList<>();
    private boolean parent;
    private int refreshCount;
    private boolean indexed;
    private String label;

    public void addListener(ActionListener actionListener)
    {
        listenerList.add(actionListener);
    }

    public boolean getParent()
    {
        return parent;
    }

    public void refresh()
    {
        refreshCount++;
    }

    public void setIndexed(boolean flag)
    {
        this.indexed = flag;
    }

    public void setLabel(String text)
    {
        this.label = text;
    }
}
