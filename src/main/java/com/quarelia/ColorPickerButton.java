package com.quarelia;

import java.awt.Color;

/**
 * A button that picks the colour of a colour setting of a view (the node options' hint and node colours): it shows the
 * colour that the view's key holds in the source, and the colour picked is stored there.
 */
public class ColorPickerButton extends ColorButton
{
    private final ColorProperty property;
    private final PanelSource source;
    private final Key2 key;

    public ColorPickerButton(DataTable2 context, ColorProperty property, PanelSource source, Key2 key, String title)
    {
        super(title, property.getOr(context, key, property.getDefault()));
        this.property = property;
        this.source = source;
        this.key = key;
    }

    @Override
    protected void onColorChanged(Color color)
    {
        property.set(source, key, color);
    }
}
