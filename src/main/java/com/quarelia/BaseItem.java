package com.quarelia;

import com.quarelia.bean.Copyable;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.IntegerItem;
import com.quarelia.util.ValueWriter;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.util.ObjectWriter;
import org.jdom2.Element;

public class BaseItem extends javax.swing.JPanel implements Copyable, BeanSerializer<BaseItem>, PanelSource
{
    private static int counter;
    private boolean empty;

    /** The values that the item offers to choose from: a plain item offers none. */
    public java.util.List getValues(boolean all)
    {
        return java.util.Collections.emptyList();
    }
    private SerializerOptions loadSerializerOptions;
    private Element loadElement;
    private ValueWriter saveValueWriter;
    private Owner withOwnerOwner;
    private IntegerItem integerItem;
    private Owner owner;
    private Object selectedValue;

    public BaseItem()
    {
    }

    public BaseItem(IntegerItem integerItem)
    {
        this.integerItem = integerItem;
    }

    public BaseItem(Owner owner)
    {
        this.owner = owner;
    }

    protected int compareSame(BaseItem baseItem)
    {
        // plain items hold no value to order them by; IntegerItem compares its own
        return 0;
    }

    public Copyable copy()
    {
        // a plain item holds no state of its own to copy; IntegerItem copies its value
        return this;
    }

    public String describe()
    {
        return toString();
    }

    public static int getCounter()
    {
        return counter;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void load(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        this.loadSerializerOptions = serializerOptions;
        this.loadElement = element;
    }

    public NamedElement resolve(SerializerOptions serializerOptions)
    {
        // the item's element, with no content of its own (subclasses add theirs)
        return new NamedElement(this, serializerOptions);
    }

    public void save(ValueWriter valueWriter)
    {
        this.saveValueWriter = valueWriter;
    }

    /** Writes the item with {@link #save(ValueWriter)} where the writer is a value writer. */
    @Override
    public void save(ObjectWriter writer)
    {
        if (writer instanceof ValueWriter)
            save((ValueWriter) writer);
    }

    @Override
    public BaseItem get2()
    {
        return this;
    }

    public void setOwner(Owner owner)
    {
        this.owner = owner;
    }

    public static void setCounter(int value)
    {
        counter = value;
    }

    public BaseItem withOwner(Owner owner)
    {
        this.withOwnerOwner = owner;
        return this;
    }

    /** The view that shows this item's value. A plain item holds no value of its own, so it has none; IntegerItem gives its column's. */
    public PanelDescriptor getPrimaryView()
    {
        return null;
    }

    /** The owner of this item's view. A plain item has no view, so it has no owner either. */
    public ValueOwner getSecondaryView()
    {
        return null;
    }

    /** The value selected in the item, where the item is a selector (BaseValueItem keeps its own). */
    public Object getSelected()
    {
        return selectedValue;
    }

    public void select(Object value)
    {
        this.selectedValue = value;
    }

    public Object getSelection()
    {
        return getSelected();
    }

    public void setSelection(Object value)
    {
        select(value);
    }
}
