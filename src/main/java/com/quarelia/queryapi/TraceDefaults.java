package com.quarelia.queryapi;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The trace sink of query requests while tracing is enabled: each visited request is written to the query
 * trace log. {@link StringTable#INSTANCE} is the sink that drops them.
 */
public final class TraceDefaults implements Visitor {

    public static final TraceDefaults INSTANCE = new TraceDefaults();

    private static final Logger LOG = Logger.getLogger(TraceDefaults.class.getName());

    /** The id of the root of the traces of this process. */
    private final String id = UUID.randomUUID().toString();

    private TraceDefaults() {
    }

    public String getId() {
        return id;
    }

    @Override
    public void visit(QueryRequest3 request) {
        if (LOG.isLoggable(Level.FINE)) {
            LOG.fine(String.valueOf(request));
        }
    }
}
