package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.BeanMarker;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;
import java.util.Date;

public class Bounds2
{
    public Object superValue;
    public String value;
    private boolean equalsResult;
    private String formatObject;
    private Object classValue;
    private int kind;
    private static BeanMarker[] markers;
    private int hashCode;
    private int indexIn;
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

    public String formatObject(Date date, FormatSettings formatSettings, DataTable2 dataTable2)
    {
        return formatObject;
    }

    public Object getClass()
    {
        return classValue;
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

    public int indexIn(DataTable2 dataTable2)
    {
        return indexIn;
    }

    public boolean isNonFinite()
    {
        return nonFinite;
    }

    public static void setMarkers(BeanMarker[] beanMarkers)
    {
        markers = beanMarkers;
    }

    public void validate() throws ValidationException
    {
        validateCount++;
    }
}
