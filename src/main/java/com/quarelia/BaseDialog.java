package com.quarelia;

import java.awt.Component;
import java.awt.Frame;
import javax.swing.JPanel;

public class BaseDialog extends javax.swing.JDialog
{
    private FadeLayerPane model;
    private Component onDisplayComponent;
    private int resetCount;
    private boolean autoPack;
    private JPanel mainPanel;
    private boolean panelDecorated;
    private Frame frame;
    private String text;
    private boolean flag;

    public BaseDialog(Frame frame, String text, boolean flag)
    {
        this.frame = frame;
        this.text = text;
        this.flag = flag;
    }

    public FadeLayerPane getModel()
    {
        return model;
    }

    public void onDisplay(Component component)
    {
        this.onDisplayComponent = component;
    }

    public void reset()
    {
        resetCount++;
    }

    public void setAutoPack(boolean flag)
    {
        this.autoPack = flag;
    }

    public void setMainPanel(JPanel jPanel)
    {
        this.mainPanel = jPanel;
    }

    public void setPanelDecorated(boolean flag)
    {
        this.panelDecorated = flag;
    }
}
