package com.quarelia;

import java.awt.Point;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import javax.swing.JComponent;

public class AbstractTileView
{
    public Object superValue;
    private boolean accept;
    private Collection<BaseTile> collectItems;
    private Comparator<BaseTile> createComparator;
    private Object findItem;
    private SelectionTreeNode getNodeState;
    private SelectionTreeNode selection;
    private boolean handleInput;
    private boolean sortByFreq;
    private int itemCount;
    private Iterator itemIterator;
    private BaseTile layoutItemBaseTile;
    private JComponent layoutItemJComponent;
    private Point layoutItemPoint;
    private boolean allItems;
    private boolean expanded;
    private boolean frozen;
    private int updateItemsCount;
    protected ViewContext2 viewContext;
    DeviceRef deviceRef;

    public AbstractTileView(ViewContext2 viewContext2, DeviceRef deviceRef)
    {
        this.viewContext = viewContext2;
        this.deviceRef = deviceRef;
    }

    public boolean accept(SelectionTreeNode abstractCachedBitSet)
    {
        return accept;
    }

    protected Collection<BaseTile> collectItems()
    {
        return collectItems;
    }

    protected Comparator<BaseTile> createComparator()
    {
        return createComparator;
    }

    public Object findItem(String text)
    {
        return findItem;
    }

    protected SelectionTreeNode getNodeState(AbstractPanelItem abstractPanelItem)
    {
        return getNodeState;
    }

    public SelectionTreeNode getSelection()
    {
        return selection;
    }

    public boolean handleInput(ChangeEvent2 changeEvent2)
    {
        return handleInput;
    }

    public boolean isSortByFreq()
    {
        return sortByFreq;
    }

    public int itemCount()
    {
        return itemCount;
    }

    public Iterator itemIterator()
    {
        return itemIterator;
    }

    public void layoutItem(BaseTile baseTile, JComponent jComponent, Point point)
    {
        this.layoutItemBaseTile = baseTile;
        this.layoutItemJComponent = jComponent;
        this.layoutItemPoint = point;
    }

    public void setAllItems(boolean flag)
    {
        this.allItems = flag;
    }

    public void setExpanded(boolean flag)
    {
        this.expanded = flag;
    }

    public void setFrozen(boolean flag)
    {
        this.frozen = flag;
    }

    public void updateItems()
    {
        updateItemsCount++;
    }
}
