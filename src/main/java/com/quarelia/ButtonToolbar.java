package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;

public class ButtonToolbar
{
    private List<Component> itemList = new ArrayList<>();
    private int removeAllCount;
    private boolean layoutDirty;
    private boolean opaque;
    private int stopTimerCount;

    public void addItem(Component component)
    {
        itemList.add(component);
    }

    public void addItem(JCheckBox jCheckBox)
    {
        itemList.add(jCheckBox);
    }

    public void removeAll()
    {
        removeAllCount++;
    }

    public void setLayoutDirty(boolean flag)
    {
        this.layoutDirty = flag;
    }

    public void setOpaque(boolean flag)
    {
        this.opaque = flag;
    }

    public void stopTimer()
    {
        stopTimerCount++;
    }
}
