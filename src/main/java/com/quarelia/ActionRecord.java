package com.quarelia;

public class ActionRecord
{
    public Object button;
    public int clickCount;
    public Object component;
    public Object dragDuration;
    public Object dragEndComponent;
    public Object dragX;
    public Object dragY;
    public Object locationWithinComponent;
    public Object modifiers;
    public Object offset;
    public String propertyName;
    public boolean resizeHeight;
    public boolean resizeWidth;
    public Object time;
    public boolean type;
    public boolean value;
    private int x;
    private int y;

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public void setX(int value)
    {
        this.x = value;
    }

    public void setY(int value)
    {
        this.y = value;
    }
}
