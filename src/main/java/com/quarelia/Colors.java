package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.Palette;

public class Colors
{
    /** The colour of an error message (the palette's error colour). */
    public static final Color ERROR = Palette.ERROR;

    /** Control-flow marker that the mobile web-app service reads and sets. */
    private static boolean state;

    public static boolean getState()
    {
        return state;
    }

    public static void setState(boolean value)
    {
        state = value;
    }

    /** The table whose values a child list offers (ChildNodeList); nothing in the tree sets it yet. */
    DataTable2 source;

    /** The table that the settings popup offers its choices from (SettingsPopupHandler); settable. */
    DataTable2 palette;

    /** The name last chosen in the settings popup (PopupMenuItem); none until one is chosen. */
    String selected;

    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public void setSource(DataTable2 source)
    {
        this.source = source;
    }

    public void setPalette(DataTable2 palette)
    {
        this.palette = palette;
    }

    /** Keeps the chosen name and tells the listeners (PopupMenuItem.refresh). */
    public void select(String name)
    {
        this.selected = name;
        update();
    }

    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(l);
    }

    /** Tells the listeners that a chosen value changed (ChildNodeList.setValue). */
    public void update()
    {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : new ArrayList<ChangeListener>(listeners))
            l.stateChanged(e);
    }

    /** Brings the listeners up to date after the state they follow changed (RefreshChangeListener). */
    public void refresh()
    {
        update();
    }
}
