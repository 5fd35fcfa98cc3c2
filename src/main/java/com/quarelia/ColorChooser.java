package com.quarelia;

/**
 * A colour button bound to a colour setting whose own default is the default colour (TileSettingsPanel's tile
 * colour); see {@link ColorPropertyChooser}.
 */
public class ColorChooser extends ColorPropertyChooser
{
    public ColorChooser(Object context, ColorProperty property, Object source, Object key, String text)
    {
        super(context, property, source, key, property.getDefaultValue(), text);
    }
}
