/*
 * Holds a data table and two versions, and answers each HTTP request through a mapper that chooses
 * a request handler.
 */
package com.quarelia.entity;

import com.quarelia.DataTable2;
import com.quarelia.DataVersion;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.rest.RestRequestHandler;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.function.Function;

class ResultHandler {
    public final DataTable2 context;
    public final DataVersion reader;
    public final DataVersion writer;
    private final Function<HttpRequest2, RestRequestHandler> mapper;

    ResultHandler(DataTable2 context, DataVersion reader, DataVersion writer, Function<HttpRequest2, RestRequestHandler> mapper) {
        super();
        this.context = context;
        this.reader = reader;
        this.writer = writer;
        this.mapper = mapper;
    }

    public HttpResponse2 execute(final HttpRequest2 request) {
        try {
            // Mapping and handling both sit inside the try, so a QueryException3 from either step
            // is returned as its own response instead of propagating.
            return mapper.apply(request).handleRequest();
        } catch (QueryException3 queryException) {
            return queryException.toResponse();
        }
    }
}
