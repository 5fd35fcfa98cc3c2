package com.quarelia;

import java.awt.Component;

import com.quarelia.pub.SessionView;

/**
 * An item of a table: the table's settings under the item's key, as the desktop menu's cycling toggle reads and
 * stores its value (the same as a {@link SettingContext}). The toggle takes it as the session view that it binds
 * to: its model is the table and its layout key the item's key; it shows nothing itself, so it is never visible,
 * has no renderer or results, and its drawing methods do nothing.
 */
public class TableItemRef extends SettingContext implements SessionView
{
    public TableItemRef(DataTable2 table, ItemKey key)
    {
        super(table, key);
    }

    @Override
    public DataTable2 getModel()
    {
        return table;
    }

    @Override
    public LayoutInfo getLayoutInfo()
    {
        return key;
    }

    @Override
    public Object getController()
    {
        return table;
    }

    @Override
    public boolean isReady2()
    {
        return true;
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }

    @Override
    public AbstractCachedBitSet getRenderer()
    {
        return null;
    }

    @Override
    public Object getOptions()
    {
        return null;
    }

    /** The item stays on the table that it was made with. */
    @Override
    public void attach(ViewKey layout, DataTable2 model, AbstractBindingRegistry caller, Component awtParent, boolean isProbe)
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void handle(ChangeEvent2 change)
    {
    }

    @Override
    public void addListener(ResultListener listener)
    {
    }

    @Override
    public void removeListener(ResultListener listener)
    {
    }

    @Override
    public void setEnabled2(boolean enabled)
    {
    }
}
