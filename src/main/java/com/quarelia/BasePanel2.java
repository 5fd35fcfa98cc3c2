package com.quarelia;

import java.awt.BorderLayout;

public class BasePanel2 extends javax.swing.JPanel
{
    private boolean compact;
    private BorderLayout borderLayout;
    private StringGridBagLayout stringGridBagLayout;

    public BasePanel2(BorderLayout borderLayout)
    {
        this.borderLayout = borderLayout;
    }

    public BasePanel2(StringGridBagLayout stringGridBagLayout)
    {
        this.stringGridBagLayout = stringGridBagLayout;
    }

    public void setCompact(boolean flag)
    {
        this.compact = flag;
    }
}
