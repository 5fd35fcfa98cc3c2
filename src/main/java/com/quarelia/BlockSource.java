package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import java.awt.Color;
import java.util.Collection;

public class BlockSource
{
    private static Bean[] beans;

    public static void setBeans(Bean[] x)
    {
        beans = x;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    public static Color textColor;
    private QueryItem findItem;
    private Object blockNames;
    private Object blocks;
    private Collection<QueryItem> items;
    private Object variables;
    private ChangeEvent2 handleChangeChangeEvent3;
    private boolean changes;
    private boolean hasPanelAt;
    private boolean empty;
    private boolean isInUse;
    private String removeItemText;
    private Object removeItemValue;
    private QueryItem replaceItemQueryItem;
    private QueryItem replaceItemQueryItem1;
    private Object replaceItemValue;
    private boolean replaceItemFlag;
    private QueryItem updateItemQueryItem;
    private Object updateItemValue;
    private boolean updateItemFlag;
    /** The table whose blocks and variables this source holds. */
    public DataTable table;

    public BlockSource(DataTable dataTable)
    {
        this.table = dataTable;
    }

    public QueryItem findItem(String text)
    {
        return findItem;
    }

    public Object getBlockNames()
    {
        return blockNames;
    }

    public Object getBlocks()
    {
        return blocks;
    }

    public Collection<QueryItem> getItems()
    {
        return items;
    }

    public Object getVariables()
    {
        return variables;
    }

    public void handleChange(ChangeEvent2 changeEvent3)
    {
        this.handleChangeChangeEvent3 = changeEvent3;
    }

    public boolean hasChanges()
    {
        return changes;
    }

    public boolean hasPanelAt(int value)
    {
        return hasPanelAt;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public boolean isInUse(QueryItem queryItem)
    {
        return isInUse;
    }

    public void removeItem(String text, Object value)
    {
        this.removeItemText = text;
        this.removeItemValue = value;
    }

    public void replaceItem(QueryItem queryItem, QueryItem queryItem1, Object value, boolean flag)
    {
        this.replaceItemQueryItem = queryItem;
        this.replaceItemQueryItem1 = queryItem1;
        this.replaceItemValue = value;
        this.replaceItemFlag = flag;
    }

    public void setSource(DataTable dataTable)
    {
        this.table = dataTable;
    }

    public void updateItem(QueryItem queryItem, Object value, boolean flag)
    {
        this.updateItemQueryItem = queryItem;
        this.updateItemValue = value;
        this.updateItemFlag = flag;
    }
}
