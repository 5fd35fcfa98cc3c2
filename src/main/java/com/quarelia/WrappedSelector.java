package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** A selector in a panel, so that a form row can hold it: shows the selector's combo box. */
public class WrappedSelector extends JPanel
{
    private final BaseSelector<?> selector;

    public WrappedSelector(BaseSelector<?> selector)
    {
        super(new BorderLayout());
        this.selector = selector;
        setOpaque(false);
        if (selector.comboBox != null)
        {
            add(selector.comboBox, BorderLayout.CENTER);
        }
    }

    /** Sets the font size of the selector's combo box. */
    public void setFontSize(float size)
    {
        if (selector.comboBox != null)
        {
            selector.comboBox.setFontSize(size);
        }
    }

    /** The selector shown. */
    public BaseSelector<?> getSelector()
    {
        return selector;
    }
}
