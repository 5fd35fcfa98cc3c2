package com.quarelia;

import com.quarelia.bean.BeanMarker;

public class Bounds2
{
    private boolean equalsResult;
    private int kind;
    private static BeanMarker[] markers;
    private int hashCode;
    private boolean nonFinite;
    private int validateCount;
    private double number;
    private double number1;
    private double number2;
    private double number3;

    public Bounds2(double number, double number1, double number2, double number3)
    {
        this.number = number;
        this.number1 = number1;
        this.number2 = number2;
        this.number3 = number3;
    }

    public boolean equals(Object value)
    {
        return equalsResult;
    }

    public int getKind()
    {
        return kind;
    }

    public static BeanMarker[] getMarkers()
    {
        return markers;
    }

    public int hashCode()
    {
        return hashCode;
    }

    public boolean isNonFinite()
    {
        return nonFinite;
    }

    public static void setMarkers(BeanMarker[] beanMarkers)
    {
        markers = beanMarkers;
    }

    public void validate()
    {
        validateCount++;
    }
}
