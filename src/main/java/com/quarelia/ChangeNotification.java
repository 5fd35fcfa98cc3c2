package com.quarelia;

public class ChangeNotification
{
    private ProjectSession projectSession;
    private ChangeResult changeResult;

    public ChangeNotification(ProjectSession projectSession, ChangeResult changeResult)
    {
        this.projectSession = projectSession;
        this.changeResult = changeResult;
    }
}
