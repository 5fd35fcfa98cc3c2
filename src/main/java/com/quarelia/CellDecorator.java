package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.res.Resource;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class CellDecorator
{
    private com.quarelia.util.ResourceCache applyResourceCache;
    private DataTable2 applyDataTable2;
    private int applyValue;
    private boolean applyFlag;
    private static String flag;
    private Resource getIcon;
    private String key;
    private static String marker;
    private String name;
    private Dimension size;
    private List<Resource> getValues = new ArrayList<>();
    private boolean changes;
    private boolean sized;
    private Resource onAddedResource;
    private Resource onRemovedResource;
    private boolean prune;
    private Object resolve;
    private Object alias;
    private Object kind;
    /** The item's label (getLabel/setLabel; LabelBinding edits it as text). */
    String peerName;
    private Object prefix;
    private int priority;
    private Resource resource;
    private String text;
    private boolean used;
    /** The index of the node (field) in its table that the item stands for. */
    private int index = -1;
    /** The node (field) of its table that the item stands for, or null. */
    private AbstractNode field;

    public void apply(com.quarelia.util.ResourceCache resourceCache, DataTable2 dataTable2, int value, boolean flag)
    {
        this.applyResourceCache = resourceCache;
        this.applyDataTable2 = dataTable2;
        this.applyValue = value;
        this.applyFlag = flag;
    }

    /** A new decorator with the same values (ItemList3 copies its items so). */
    public CellDecorator copy()
    {
        final CellDecorator copy = new CellDecorator();
        copy.key = key;
        copy.name = name;
        copy.size = size;
        copy.getValues.addAll(getValues);
        copy.changes = changes;
        copy.sized = sized;
        copy.alias = alias;
        copy.kind = kind;
        copy.peerName = peerName;
        copy.prefix = prefix;
        copy.priority = priority;
        copy.resource = resource;
        copy.text = text;
        copy.used = used;
        copy.index = index;
        copy.field = field;
        return copy;
    }

    public static String getFlag()
    {
        return flag;
    }

    public Resource getIcon(DataTable2 context2)
    {
        return getIcon;
    }

    public String getKey()
    {
        return key;
    }

    public static String getMarker()
    {
        return marker;
    }

    public String getName()
    {
        return name;
    }

    public Dimension getSize()
    {
        return size;
    }

    public List<Resource> getValues(DataTable2 context2, int value, int value2)
    {
        return getValues;
    }

    /** The index of the node (field) in its table that the item stands for, or -1. */
    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /** The resources that the item gives for {@code count} rows of the table from {@code row} (see {@link #getValues}). */
    public List<Resource> collectFor(DataTable2 context, int row, int count)
    {
        return getValues(context, row, row + count);
    }

    /** The resources that the item gives for the rows of the table whose value in the item's field is {@code value}. */
    public List<Resource> collectFor(DataTable2 context, Object value, int count)
    {
        final List<Resource> result = new ArrayList<>();
        for (int row = 0; row < context.getRowCount(); row++)
        {
            if (com.quarelia.util.ValueUtils.equalObjects(context.getValueAt(index, row), value))
            {
                result.addAll(collectFor(context, row, count));
            }
        }
        return result;
    }

    /** The name of the variable (field) that the item stands for: its text, which the item lists set to that name. */
    public String getVariable()
    {
        return text;
    }

    /** The name of the field that the item stands for: its variable ({@link #getVariable()}). */
    public String getFieldName()
    {
        return getVariable();
    }

    public boolean hasChanges()
    {
        return changes;
    }

    public boolean isSized()
    {
        return sized;
    }

    public static String marker()
    {
        return getMarker();
    }

    public void onAdded(Resource resource)
    {
        this.onAddedResource = resource;
    }

    public void onRemoved(Resource resource)
    {
        this.onRemovedResource = resource;
    }

    public boolean prune(ResolverBase resolverBase)
    {
        return getValues.contains(resolverBase);
    }

    public Object resolve(SerializerOptions serializerOptions)
    {
        return resolve;
    }

    public Resource resourceFor(DataTable2 dataTable2)
    {
        // the item's own resource (see setResource), whichever table shows it
        return resource;
    }

    public void setAlias(Object value)
    {
        this.alias = value;
    }

    public void setKind(Object value)
    {
        this.kind = value;
    }

    public String getLabel()
    {
        return peerName;
    }

    public void setLabel(String text)
    {
        this.peerName = text;
    }

    public void setPrefix(Object value)
    {
        this.prefix = value;
    }

    public void setPriority(int value)
    {
        this.priority = value;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    /** The value that the item stands for: its text (the chosen name, SelectionDialogs.select). */
    public String getValue()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setUsed(boolean flag)
    {
        this.used = flag;
    }

    /** Whether the item is chosen by default where items are picked (the query window's headers): it is in use (see {@link #setUsed}). */
    public boolean isSelected()
    {
        return used;
    }

    /** Whether the item is left out where items are shown: it is not in use (see {@link #setUsed}). */
    public boolean isHidden()
    {
        return !used;
    }

    /** Whether the field that the item stands for is calculated by a formula rather than entered. */
    public boolean isComputed()
    {
        return field != null && field.isComputed();
    }

    /** The node (field) of its table that the item stands for, or null. */
    public AbstractNode getField()
    {
        return field;
    }

    public void setField(AbstractNode field)
    {
        this.field = field;
    }
}
