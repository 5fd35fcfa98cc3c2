package com.quarelia;

public class ActionOwner<T>
{
    public Object action;
    private StyleState applyStateStyleState;

    public void applyState(StyleState styleState)
    {
        this.applyStateStyleState = styleState;
    }
}
