/*
 * Pairs a name with the query node and schema output it concerns. The constructor throws
 * NullPointerException for a null node or output, and the name goes to the NamedHolder superclass.
 */
package com.quarelia;

import java.util.Objects;

import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

public class QueryError extends NamedHolder {

    final QueryNode node;
    final SchemaFieldsQueryOutput output;

    public QueryError(final String name, final QueryNode node, final SchemaFieldsQueryOutput output) {
        super(name);
        this.node = Objects.requireNonNull(node);
        this.output = Objects.requireNonNull(output);
    }

}
