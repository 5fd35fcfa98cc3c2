package com.quarelia;

import com.quarelia.TrackedQuery;

public class Closeable2
{
    private PopupTreeView popupTreeView;
    private NodeTarget nodeTarget;
    private TrackedQuery trackedQuery;

    public Closeable2(PopupTreeView popupTreeView, NodeTarget nodeTarget, TrackedQuery trackedQuery)
    {
        this.popupTreeView = popupTreeView;
        this.nodeTarget = nodeTarget;
        this.trackedQuery = trackedQuery;
    }
}
