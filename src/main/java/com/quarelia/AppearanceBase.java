package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;

public class AppearanceBase<T> extends Bean<T>
{
    private Color blend;
    private Paint createPaint;
    private Paint createToolbarPaint;
    private String describe;
    private Appearance forTable;
    private Object forTarget;
    private Object owner;
    private Appearance ofResult;

    public AppearanceBase()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own, so there is nothing to copy here. */
    protected AppearanceBase(AppearanceBase<T> copyFrom, ArgumentHolder marker)
    {
    }

    public Color blend(Color color, Color color1)
    {
        return blend;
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
