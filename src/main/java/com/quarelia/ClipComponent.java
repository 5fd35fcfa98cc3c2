package com.quarelia;

public class ClipComponent
{
    public boolean clipShape;
    public boolean edge;
    private int size;

    public int getSize()
    {
        return size;
    }
}
