package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class CipherBuilder
{
    private Rectangle configureRectangle;
    private int configureValue;
    private Graphics2D renderGraphics2D;
    private Rectangle renderRectangle;
    private float renderAmount;
    private Rectangle result;
    private boolean flag;

    public CipherBuilder(boolean flag)
    {
        this.flag = flag;
    }

    public void configure(Rectangle rectangle, int value)
    {
        this.configureRectangle = rectangle;
        this.configureValue = value;
    }

    public void render(Graphics2D graphics2D, Rectangle rectangle, float amount)
    {
        this.renderGraphics2D = graphics2D;
        this.renderRectangle = rectangle;
        this.renderAmount = amount;
    }

    public Rectangle result()
    {
        return result;
    }
}
