package com.quarelia;

import java.awt.Color;

public class Bounds
{
    public double bottom;
    public double left;
    public double right;
    public double top;
    private double number;
    private double number1;
    private double number2;
    private double number3;

    /** Bounds with no extents (all 0): the base of ValueHolder, which a RenderContext gives as its bounds. */
    protected Bounds()
    {
    }

    public Bounds(double number, double number1, double number2, double number3)
    {
        this.number = number;
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
    }

    public Color colorOf(IndexedItem indexedItem)
    {
        // plain bounds hold extents only, no colour for an item
        return null;
    }
}
