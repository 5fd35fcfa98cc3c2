package com.quarelia;

/**
 * The link label of an action on the welcome screen, named by the action's id.
 */
public class ActionLabel extends LinkLabel
{
    public ActionLabel(String text)
    {
        super(text);
    }
}
