package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ColorUtil;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;

public class AppearanceBase<T> extends Bean<T>
{
    private Object owner;

    public AppearanceBase()
    {
    }

    /** Copy constructor; this base holds no bean fields of its own, so there is nothing to copy here. */
    protected AppearanceBase(AppearanceBase<T> copyFrom, ArgumentHolder marker)
    {
    }

    /** The colour half way between the two. */
    public Color blend(Color color, Color color1)
    {
        return ColorUtil.blend(color, color1);
    }

    /**
     * The paint of an area: the plain colour, or with gradient a vertical fade over the bounds
     * from a light tint of the colour at the top to the colour at the bottom.
     */
    public Paint createPaint(Rectangle rectangle, boolean flag, Color color)
    {
        if (!flag || color == null)
        {
            return color;
        }
        return new GradientPaint(0, rectangle.y, ColorUtil.interpolate(color, Color.WHITE, 0.75f),
                0, rectangle.y + rectangle.height, color);
    }

    /** The paint of a toolbar: as {@link #createPaint}, with the gradient only where the toolbar is coloured. */
    public Paint createToolbarPaint(Rectangle rectangle, boolean flag, Color color, boolean flag3)
    {
        return createPaint(rectangle, flag && flag3, color);
    }

    /** The kind of appearance (Appearance's toString answers it). */
    public String describe()
    {
        return getClass().getSimpleName();
    }

    public Object getOwner()
    {
        return owner;
    }

    /** Sets the appearance that this one belongs to (PanelTheme blends with its owner's canvas colour). */
    public void setOwner(Object owner)
    {
        this.owner = owner;
    }
}
