package com.quarelia;

import com.quarelia.bean.Copyable;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.pub.IntegerItem;
import com.quarelia.util.ValueWriter;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.util.ObjectWriter;
import org.jdom2.Element;

public class BaseItem implements Copyable, BeanSerializer<BaseItem>
{
    private int compareSame;
    private Copyable copy;
    private String describe;
    private boolean equalsResult;
    private static int counter;
    private int hashCode;
    private boolean empty;
    private SerializerOptions loadSerializerOptions;
    private Element loadElement;
    private NamedElement resolve;
    private ValueWriter saveValueWriter;
    private String toString;
    private Owner withOwnerOwner;
    private IntegerItem integerItem;
    private Owner owner;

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
        return compareSame;
    }

    public Copyable copy()
    {
        return copy;
    }

    public String describe()
    {
        return describe;
    }

    public boolean equals(Object value)
    {
        return equalsResult;
    }

    public static int getCounter()
    {
        return counter;
    }

    public int hashCode()
    {
        return hashCode;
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
        return resolve;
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

    public String toString()
    {
        return toString;
    }

    public BaseItem withOwner(Owner owner)
    {
        this.withOwnerOwner = owner;
        return this;
    }
}
