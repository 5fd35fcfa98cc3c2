package com.quarelia;

import com.quarelia.TrackedQuery;

public class ActionListener2
{
    private PopupTreeView popupTreeView;
    private NodeTarget nodeTarget;
    private TrackedQuery trackedQuery;

    public ActionListener2(PopupTreeView popupTreeView, NodeTarget nodeTarget, TrackedQuery trackedQuery)
    {
        this.popupTreeView = popupTreeView;
        this.nodeTarget = nodeTarget;
        this.trackedQuery = trackedQuery;
    }
}
