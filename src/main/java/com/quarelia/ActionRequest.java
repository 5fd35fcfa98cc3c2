package com.quarelia;

public class ActionRequest
{
    private ActionGroup actionGroup;

    public ActionRequest(ActionGroup actionGroup)
    {
        this.actionGroup = actionGroup;
    }

    /** The step that the request carries. */
    public ActionGroup getActionGroup()
    {
        return actionGroup;
    }
}
