package com.quarelia;

public class ContentChangeListener
{
    private ActionTarget actionTarget;

    public ContentChangeListener(ActionTarget actionTarget)
    {
        this.actionTarget = actionTarget;
    }
}
