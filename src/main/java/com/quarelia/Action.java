package com.quarelia;

public class Action<T>
{
    private Object createError;
    private ObjectReference recordObjectReference;

    public Object createError(String text, String text1)
    {
        return createError;
    }

    public void record(ObjectReference objectReference)
    {
        this.recordObjectReference = objectReference;
    }
}
