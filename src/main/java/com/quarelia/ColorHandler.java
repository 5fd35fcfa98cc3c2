package com.quarelia;

import java.awt.Color;

class ColorHandler extends HandlerBase<Color>
{
    @Override
    public Color finishValue(final PanelSource model, final PathNode<Color> path, final Color value) {
        FilterFlags.colorFlag.set(model, true);
        return value;
    }
}
