package com.quarelia;

/**
 * Holds a value (the bytes of a resource) for a reader that may drop it once it has copied it elsewhere:
 * get() gives the value, release() lets it go so that its memory can be reclaimed.
 */
public class ByteSupplier<T>
{
    private T value;

    public ByteSupplier(T value)
    {
        this.value = value;
    }

    /** The value; null once it has been released. */
    public T get()
    {
        return value;
    }

    public void release()
    {
        value = null;
    }
}
