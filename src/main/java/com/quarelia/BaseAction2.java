package com.quarelia;

import java.awt.Color;

public class BaseAction2
{
    public Object label;
    private BaseAction2 baseAction2;
    private String text;
    private Color color;
    private boolean flag;
    private boolean flag3;

    public BaseAction2(BaseAction2 baseAction2)
    {
        this.baseAction2 = baseAction2;
    }

    public BaseAction2(String text, Color color, boolean flag, boolean flag3)
    {
        this.text = text;
        this.color = color;
        this.flag = flag;
        this.flag3 = flag3;
    }
}
