package com.quarelia;

import java.awt.Font;

public class ActionItem2
{
    private Font font;
    private Renderer renderer;

    public Font getFont()
    {
        return font;
    }

    public Renderer getRenderer()
    {
        return renderer;
    }
}
