package com.quarelia;

import javax.swing.JTextField;

/**
 * Base of the program's one-line text fields.
 */
public class BaseTextField extends JTextField
{
    private Object fieldSupport;

    public BaseTextField()
    {
        super();
    }

    public BaseTextField(String text)
    {
        super(text);
    }

    public Object getFieldSupport()
    {
        return fieldSupport;
    }
}
