package com.quarelia;

import java.awt.Color;

abstract class ColorScheme {
    float alpha = 1;

    abstract float getAlpha();

    /* Create a color for the (x,y) position and brightness */
    abstract Color colorFromHsb(float x, float y, float bri);
}
