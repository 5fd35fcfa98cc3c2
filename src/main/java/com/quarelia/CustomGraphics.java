package com.quarelia;

import java.awt.Graphics2D;

/**
 * Graphics that export a picture rather than paint the screen (GraphicsUtil.isCustomGraphics):
 * painters leave out what only the screen shows and draw without their cached images.
 */
public abstract class CustomGraphics extends Graphics2D
{
}
