package com.quarelia;

public class BatchedGraphics
{
    private int addLineValue;
    private int addLineValue1;
    private int addLineValue2;
    private int addLineValue3;

    public void addLine(int value, int value1, int value2, int value3)
    {
        this.addLineValue = value;
        this.addLineValue1 = value1;
        this.addLineValue2 = value2;
        this.addLineValue3 = value3;
    }
}
