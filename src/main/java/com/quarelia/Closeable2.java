package com.quarelia;

import com.quarelia.ViewTarget;

public class Closeable2
{
    private PopupTreeView popupTreeView;
    private NodeTarget nodeTarget;
    private ViewTarget trackedQuery;

    public Closeable2(PopupTreeView popupTreeView, NodeTarget nodeTarget, ViewTarget trackedQuery)
    {
        this.popupTreeView = popupTreeView;
        this.nodeTarget = nodeTarget;
        this.trackedQuery = trackedQuery;
    }
}
