package com.quarelia;

/**
 * A group of controls inside a form (a titled block of rows that its editor shows or hides as one): a FormPanel
 * owned by the editor that creates it.
 */
public class ControlGroup extends FormPanel
{
    public ControlGroup(Object owner)
    {
        super(owner);
    }
}
