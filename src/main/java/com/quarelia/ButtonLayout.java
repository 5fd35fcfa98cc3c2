/*
 * Two public rectangles, for icon and text, each null until assigned.
 */
package com.quarelia;

import java.awt.Rectangle;

public class ButtonLayout
{
    public Rectangle iconRect;
    public Rectangle textRect;
}
