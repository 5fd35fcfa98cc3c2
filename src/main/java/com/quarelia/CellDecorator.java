package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.res.Resource;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * An item of an item list (ItemList3): the field that it stands for, its label, and whether it is in use. The
 * list stores its items as beans, each an element with the item's values as attributes.
 */
public class CellDecorator implements BeanSerializer<CellDecorator>
{
    /** The attributes that hold the item's values in its element. */
    private static final String KEY = "key";
    private static final String NAME = "name";
    private static final String TEXT = "text";
    private static final String LABEL = "label";
    private static final String PRIORITY = "priority";
    private static final String USED = "used";
    private static final String INDEX = "index";

    private com.quarelia.util.ResourceCache applyResourceCache;
    private DataTable2 applyDataTable2;
    private int applyValue;
    private boolean applyFlag;
    private static String flag;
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
    private Object alias;
    private Object kind;
    /** The item's label (getLabel/setLabel; LabelBinding edits it as text). */
    String peerName;
    private Object prefix;
    private int priority;
    private Resource resource;
    private String text;
    private boolean used;
    /** The names that the item stands for where several were chosen (SelectionDialogs.chooseColumns); none else. */
    private List<String> selected = new ArrayList<>();
    /** The options that the item's choice is used with (an export's); none unless set. */
    private final java.util.Map<String, Object> options = new java.util.HashMap<>();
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
        copy.selected = selected != null ? new ArrayList<>(selected) : null;
        copy.options.putAll(options);
        copy.root = root;
        return copy;
    }

    public static String getFlag()
    {
        return flag;
    }

    /** The icon of the item where the table shows it: its own resource (see {@link #resourceFor(DataTable2)}). */
    public Resource getIcon(DataTable2 context2)
    {
        return resourceFor(context2);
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

    /** The spec under which the item's field is shown when opened from a picking dialog (OpenDialogActionListener): its name. */
    public String getSpec()
    {
        return getName();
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
    public List<String> getSelected()
    {
        return selected;
    }

    public void setSelected(List<String> selected)
    {
        this.selected = selected;
    }

    public java.util.Map<String, Object> getOptions()
    {
        return options;
    }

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

    /** The same as {@link #collectFor(DataTable2, int, int)}: the resources of {@code count} rows from {@code row} (ResourceCursor). */
    public List<Resource> getResources(DataTable2 context, int row, int count)
    {
        return collectFor(context, row, count);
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

    /** The item as an element: its values as attributes (read back by {@link #load}). */
    public NamedElement resolve(SerializerOptions serializerOptions)
    {
        final NamedElement element = new NamedElement(this, serializerOptions);
        if (key != null) element.setAttribute(KEY, key);
        if (name != null) element.setAttribute(NAME, name);
        if (text != null) element.setAttribute(TEXT, text);
        if (peerName != null) element.setAttribute(LABEL, peerName);
        element.setAttribute(PRIORITY, String.valueOf(priority));
        element.setAttribute(USED, String.valueOf(used));
        element.setAttribute(INDEX, String.valueOf(index));
        return element;
    }

    /** Reads the item's values from its element (see {@link #resolve}). */
    public void load(SerializerOptions options, Element element)
    {
        key = element.getAttributeValue(KEY);
        name = element.getAttributeValue(NAME);
        text = element.getAttributeValue(TEXT);
        peerName = element.getAttributeValue(LABEL);
        priority = parseInt(element.getAttributeValue(PRIORITY), 0);
        used = Boolean.parseBoolean(element.getAttributeValue(USED));
        index = parseInt(element.getAttributeValue(INDEX), -1);
    }

    private static int parseInt(String value, int defaultValue)
    {
        if (value == null) return defaultValue;
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /** Writes the item's values in the order that {@link #resolve} names them. */
    public void save(ObjectWriter outputStream)
    {
        outputStream.writeValue(key);
        outputStream.writeValue(name);
        outputStream.writeValue(text);
        outputStream.writeValue(peerName);
        outputStream.writeInt(priority);
        outputStream.writeBoolean(used);
        outputStream.writeInt(index);
    }

    /** A copy of the item (see {@link #copy()}). */
    public CellDecorator get2()
    {
        return copy();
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

    /** The field that the item stands for, by its name: the item's variable ({@link #getVariable()}). */
    public void setField(String fieldName)
    {
        this.text = fieldName;
    }

    /** The folder that the item's resources are found under (a file search's root); null for none. */
    private com.quarelia.util.res.Resource root;

    public void setRoot(com.quarelia.util.res.Resource root)
    {
        this.root = root;
    }

    public com.quarelia.util.res.Resource getRoot()
    {
        return root;
    }
}
