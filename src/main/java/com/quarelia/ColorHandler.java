/*
 * Color handler that sets the color filter flag on the model when a value is finished, returning
 * that value unchanged.
 */
package com.quarelia;

import java.awt.Color;

class ColorHandler extends HandlerBase<Color>
{
    @Override
    public Color finishValue(final PanelSource model, final NodeRef<Color> path, final Color value) {
        FilterFlags.colorFlag.set(model, true);
        return value;
    }
}
