package com.quarelia.entity;

import com.quarelia.ConnectionContext;
import com.quarelia.ent.omniserver.ServerContext;

import java.util.function.BiConsumer;

/**
 * Adds optional route metadata to ResourceProvider: a description, a title and a log handler that
 * takes connection and server contexts. Every default returns null, so an implementer overrides
 * only what it supplies.
 */
public interface RouteOptions extends ResourceProvider {
    public default String getDescription(){
        return null;
    }

    public default String getTitle(){
        return null;
    }

    public default BiConsumer<ConnectionContext, ServerContext> getLogHandler(){
        return null;
    }
}
