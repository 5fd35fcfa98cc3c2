package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;

public class AppearanceBase<T>
{
    private Color blend;
    private Bean copy;
    private Paint createPaint;
    private Paint createToolbarPaint;
    private String describe;
    private boolean equalsValue;
    private Appearance forTable;
    private Object forTarget;
    private Object owner;
    private Appearance ofResult;

    public Color blend(Color color, Color color1)
    {
        return blend;
    }

    public Bean copy()
    {
        return copy;
    }

    public Paint createPaint(Rectangle rectangle, boolean flag, Color color)
    {
        return createPaint;
    }

    public Paint createToolbarPaint(Rectangle rectangle, boolean flag, Color color, boolean flag3)
    {
        return createToolbarPaint;
    }

    public String describe()
    {
        return describe;
    }

    public boolean equalsValue(Bean bean)
    {
        return equalsValue;
    }

    public boolean equalsValue(Bean bean, NullResultPolicy nullResultPolicy)
    {
        return equalsValue;
    }

    public Appearance forTable(DataTable2 dataTable2, boolean flag)
    {
        return forTable;
    }

    public Object forTarget(DefaultValue defaultValue, boolean flag)
    {
        return forTarget;
    }

    public Object getOwner()
    {
        return owner;
    }

    public Appearance of(DataTable2 dataTable2, boolean flag)
    {
        return ofResult;
    }
}
