/*
 * Pairs a query node with a list of names in final fields, keeping the caller's list itself.
 */
package com.quarelia.queryapi;

import java.util.List;

class NamedExpression {
    final QueryNode expression;
    final List<String> names;

    NamedExpression(QueryNode expression, List<String> names) {
        this.expression = expression;
        this.names = names;
    }
}
