package com.quarelia;

import java.awt.Shape;

public class ClipComponent
{
    public Shape clipShape;
    public boolean edge;
    private int size;

    public int getSize()
    {
        return size;
    }
}
