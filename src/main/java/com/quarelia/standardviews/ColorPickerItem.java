/*
 * A ColorButton that writes each color change into a ColorTarget and then notifies a ViewContext2,
 * passing it that same target.
 */
package com.quarelia.standardviews;

import com.quarelia.ColorButton;

import java.awt.Color;

@SuppressWarnings("serial")
class ColorPickerItem extends ColorButton {

    final ColourEffectsPanel owner;
    final ColorTarget colorHolder;
    final ViewContext2 colorListener;


    ColorPickerItem(ColourEffectsPanel owner, String text, String tooltip, Color color, ColorTarget colorHolder, ViewContext2 colorListener) {
        super(text, tooltip, color);
        this.owner = owner;
        this.colorHolder = colorHolder;
        this.colorListener = colorListener;
    }

    @Override
    protected void onColorChanged(Color newColor) {
        // The holder is updated before the notification so the listener reads the new color from
        // it.
        colorHolder.setColor(newColor);
        colorListener.notifyChanged(colorHolder);
    }
}
