package com.quarelia;


public class ActionListener2
{
    private PopupTreeView popupTreeView;
    private NodeTarget nodeTarget;
    private ViewTarget trackedQuery;

    public ActionListener2(PopupTreeView popupTreeView, NodeTarget nodeTarget, ViewTarget trackedQuery)
    {
        this.popupTreeView = popupTreeView;
        this.nodeTarget = nodeTarget;
        this.trackedQuery = trackedQuery;
    }
}
