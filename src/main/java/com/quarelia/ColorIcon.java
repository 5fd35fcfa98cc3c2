package com.quarelia;

import java.awt.Color;

public class ColorIcon
{
    private Color color;

    public ColorIcon(Color color)
    {
        this.color = color;
    }
}
