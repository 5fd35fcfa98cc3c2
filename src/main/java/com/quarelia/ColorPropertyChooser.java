package com.quarelia;

import java.awt.Color;

/**
 * A colour button bound to a colour setting: it shows the setting's colour for the source and key (or the default
 * colour where none is set) and stores the colour that the user picks (ViewSettingsPanel's scale and gap colours).
 */
public class ColorPropertyChooser extends ColorButton
{
    private final ColorProperty property;
    private final Object source;
    private final Object key;

    public ColorPropertyChooser(Object context, ColorProperty property, Object source, Object key, Color defaultColor, String text)
    {
        super(text, currentColor(property, source, key, defaultColor));
        this.property = property;
        this.source = source;
        this.key = key;
    }

    /** The colour that the setting holds for the source and key, else the default. */
    static Color currentColor(ColorProperty property, Object source, Object key, Color defaultColor)
    {
        final Color color = property.getValue(source, key, null);
        return color != null ? color : defaultColor;
    }

    @Override
    protected void onColorChanged(Color color)
    {
        property.setValue(source, key, color);
    }
}
