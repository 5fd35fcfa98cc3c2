package com.quarelia;

/**
 * A panel of tiles that shows and sets a selection of the view: the {@link ListPanel2} of the tile views, under the
 * names that {@link PopupTreeView} uses (its view context and device).
 */
public abstract class AbstractTileView extends ListPanel2
{
    protected ViewContext2 viewContext;
    DeviceRef deviceRef;
    /** The table that the tiles are made on: the view context's table. */
    protected final DataTable2 tileContext;

    public AbstractTileView(ViewContext2 viewContext2, DeviceRef deviceRef)
    {
        super(viewContext2, deviceRef);
        this.viewContext = viewContext2;
        this.deviceRef = deviceRef;
        this.tileContext = viewContext2.table;
    }

    /** The selection that the tile of the given item stands for in the current state of the view. */
    protected abstract AbstractCachedBitSet getNodeState(AbstractPanelItem abstractPanelItem);

    /** Freezes the panel's tiles (or lets them follow the view again). */
    public abstract void setFrozen(boolean flag);

    /** The node of an item's tile: its selection in the current state of the view ({@link #getNodeState}). */
    @Override
    protected SelectionTreeNode buildNode(AbstractPanelItem item)
    {
        return getNodeState(item);
    }

    @Override
    public void setItemsEnabled(boolean enabled)
    {
        setFrozen(enabled);
    }
}
