/*
 * Records the arguments of the last attach call and counts calls to clearItems and refreshView
 * instead of acting on them; the getters return fields that no method here assigns, so they give
 * null or false.
 */
package com.quarelia;

import com.quarelia.DataTable2;
import java.awt.Component;
import java.util.List;

public class Activatable
{
    /**
     * The five attach fields hold only the latest call's arguments; each attach call overwrites
     * all of them.
     */
    private ViewKey attachViewKey;
    private DataTable2 attachDataTable2;
    private ViewHost attachViewHost;
    private Component attachComponent;
    private boolean attachFlag;
    private int clearItemsCount;
    private ViewHost controller;
    private List items;
    private List otherItems;
    private SelectionTreeNode selectionBits;
    private boolean enabled2;
    private boolean tileDecorated;
    private int refreshViewCount;

    public void attach(ViewKey viewKey, DataTable2 dataTable2, ViewHost viewHost, Component component, boolean flag)
    {
        this.attachViewKey = viewKey;
        this.attachDataTable2 = dataTable2;
        this.attachViewHost = viewHost;
        this.attachComponent = component;
        this.attachFlag = flag;
    }

    public void clearItems()
    {
        // Only counts the call; no list or view is touched.
        clearItemsCount++;
    }

    public ViewHost getController()
    {
        return controller;
    }

    public List getItems()
    {
        return items;
    }

    public List getOtherItems()
    {
        return otherItems;
    }

    public SelectionTreeNode getSelectionBits()
    {
        return selectionBits;
    }

    public boolean isEnabled2()
    {
        return enabled2;
    }

    public boolean isTileDecorated()
    {
        return tileDecorated;
    }

    public void refreshView()
    {
        // Like clearItems, this only records that it was called.
        refreshViewCount++;
    }
}
