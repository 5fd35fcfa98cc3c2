package com.quarelia;

import java.util.ArrayList;

@RetainedMarker
public final class KeyedResult<FINGERPRINT> {
    public final FINGERPRINT fingerprint;
    private final ReportStore node;
    public final ArrayList<ServerStateRevision> items;

    public KeyedResult(final ReportStore node, final FINGERPRINT fingerprint, final ArrayList<ServerStateRevision> items) {
        this.node = node;
        this.fingerprint = fingerprint;
        this.items = items;
    }
    public ReportStore getRootNode() {
        return node;
    }
    public ReportStore getSourceNode() {
        return node;
    }
    public ReportStore getTargetNode() {
        return node;
    }
    public ReportStore getCurrentNode() {
        return node;
    }
    public ReportStore getFirstNode() {
        return node;
    }
    public ReportStore getLastNode() {
        return node;
    }
}
