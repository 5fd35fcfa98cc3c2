package com.quarelia.util;

/**
 * Contract for a key/value entry whose value and integer index can both be changed.
 */
public interface IndexedValue {
    public Object getValue();

    public Object getKey();

    public void setValue(Object value);

    public void setIndex(int index);

    public int getIndex();
}
