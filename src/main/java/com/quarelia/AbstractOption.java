package com.quarelia;


/** A check box menu item of the view's three-setting options (see PreferenceCheckBox), for the given view. */
public abstract class AbstractOption extends PreferenceCheckBox
{
    public AbstractOption(String text, ViewContext2 controller)
    {
        super(text, controller);
    }
}
