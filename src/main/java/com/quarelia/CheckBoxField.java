package com.quarelia;

/**
 * A check box with its caption that reports each change ({@link #onCheckChanged()}): the {@link CheckBoxPanel} under
 * the name that its item subclasses use.
 */
public class CheckBoxField extends CheckBoxPanel
{
    public CheckBoxField(String name, String caption, ComponentStyle style)
    {
        super(name, caption, style);
    }
}
