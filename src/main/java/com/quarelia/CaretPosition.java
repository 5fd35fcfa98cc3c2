package com.quarelia;

public class CaretPosition
{
    private T t;
    private int restoreCount;

    public static CaretPosition capture(T t)
    {
        CaretPosition result = new CaretPosition();
        result.t = t;
        return result;
    }

    public void restore()
    {
        restoreCount++;
    }
}
