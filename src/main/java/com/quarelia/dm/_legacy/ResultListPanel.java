/*
 * Looks up the data feeds on one server. setFilter wraps the server in a FilterRequest and sets it
 * as input, compute fetches the feeds through RemoteApiClient, and the fetched list is used as the
 * items unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

import java.awt.Dimension;
import java.util.List;

/**
 * Result list panel.
 * Used in GUI.
 */
public class ResultListPanel extends TreeSelector<FilterRequest, List<DataFeed>, DataFeed> {

    public void setFilter(final ServerAddress server) {
        final FilterRequest f = new FilterRequest();
        f.server = server;
        setInput(f);
    }

    @Override
    protected List<DataFeed> compute(final TaskNode task, final FilterRequest request) throws Exception {
        final List<DataFeed> feeds = RemoteApiClient.fetchItems(task, request.server);
        return feeds;
    }

    @Override
    public List<DataFeed> convertItems(final List<DataFeed> list) {
        return list;
    }

    /** Whether a lookup can start: none is running. */
    public boolean canLookup() {
        return !isBusy();
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension size = super.getPreferredSize();
        // Raises the width to at least 150 and keeps the parent's height; for example, a width of
        // 120 becomes 150, while 200 stays 200.
        size.width = Math.max(size.width, 150);
        return size;
    }

}
