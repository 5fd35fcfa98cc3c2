package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The root key of a type of element: it is named by its type name, and an index gives one of its
 * elements ({@link IndexedKey}). {@link Key2#getRoot()} gives this key.
 */
public class Container2 extends Preference implements Key2
{
    public Object active;
    private static Bean[] beans;

    public final String typeName;

    public Container2(String typeName)
    {
        super(typeName, typeName);
        if (typeName == null) throw new IllegalArgumentException();
        this.typeName = typeName;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    /** The text that names the type: its name. */
    public String getLabel()
    {
        return name;
    }

    /** A new cell of this type: the element with the given index. */
    public DataCell newCell(int value)
    {
        return new DataCell(value, this);
    }

    public static void setBeans(Bean[] beans)
    {
        Container2.beans = beans;
    }

    /** Whether this type has one element only. */
    public boolean isSingleton()
    {
        return false;
    }

    /** Whether the elements of this type are shown (they are, until the type is hidden). */
    private boolean visible = true;

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /** The element at the given index. */
    public DataCell getElement(int index)
    {
        return new DataCell(index, this);
    }

    public Container2 getSelf()
    {
        return this;
    }

    public String getDisplayName()
    {
        return name;
    }

    /** The key of the child element at the given index. */
    public Key2 getChild(int index)
    {
        return new IndexedKey(index, this);
    }

    /** This key, or the key of the element at the given index where one is given. */
    public Key2 withIndex(Integer index)
    {
        return index == null ? this : getChild(index.intValue());
    }

    /** Whether the other key stands for the same type. */
    public boolean matches(Container2 other)
    {
        return other != null && name.equals(other.name);
    }

    public int compareTo(Container2 other)
    {
        return name.compareTo(other.name);
    }

    public Key2 copy()
    {
        return new Container2(typeName);
    }

    @Override
    public Container2 getRoot()
    {
        return this;
    }

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Key2 && isEquivalent((Key2) obj);
    }

    @Override
    public boolean isEquivalent(Key2 other)
    {
        return other instanceof Container2 && matches((Container2) other);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public int compareTo(Object obj)
    {
        if (obj instanceof Container2)
            return compareTo((Container2) obj);
        return -1;
    }

    @Override
    @Deprecated
    public Key2 get()
    {
        return copy();
    }

    @Override
    public Key2 get2()
    {
        return this;
    }
}
