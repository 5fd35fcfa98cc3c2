/*
 * Expands a source node for querying. It validates and normalises the node, then wraps it in a
 * record filter and a mapped query when the query context supplies them, and normalises again. If
 * an expansion step is set, it applies that step and normalises the outcome a third time. The step
 * applies directly to a plain source node, or through a QueryNodeMapper to the statements inside a
 * wrapped node.
 */
package com.quarelia.queryapi;

import java.util.List;

public class SourceExpander {
    private final ExpansionStep next;

    private SourceExpander(ExpansionStep next) {
        this.next = next;
    }

    public final QueryNode expandSource(NodeResolver resolver, SourceNode source, TraceNode trace) {
        new QueryNodeNormaliser()
                .validateAndNormaliseQueryNode(source, resolver, trace);

        QueryNode e = wrapSource(resolver, source, trace);
        // NOTE: After wrapping, do not use source below, but use e instead.

        try {
            new QueryNodeNormaliser()
                    .validateAndNormaliseQueryNode(e, resolver, trace);
        } catch (QueryException gb) {
            // An INVALID_REQUEST error from this pass is rewrapped with wrapCause. Any other code
            // propagates unchanged.
            if (gb.getErrorCode() == ErrorCode2.INVALID_REQUEST)
                throw QueryException.wrapCause(gb);
            else
                throw gb;
        }

        if (next != null) {
            if (e instanceof SourceNode) {
                e = next.expand(resolver, (SourceNode) e, trace);
            } else {
                // A wrapped node can't go to the step directly, so the mapper calls the step for
                // each node its statement handler is given inside e.
                e = QueryNodeMapper.newBuilder()
                        .withStatementHandler(n -> next.expand(resolver, n, trace))
                        .build().map(e);
            }

            // Section Normalise QueryNode.
            try {
                new QueryNodeNormaliser()
                        .validateAndNormaliseQueryNode(e, resolver, trace);
            } catch (QueryException gb) {
                // After the step runs, an INVALID_REQUEST error goes through rethrowCause rather
                // than wrapCause.
                if (gb.getErrorCode() == ErrorCode2.INVALID_REQUEST)
                    throw QueryException.rethrowCause(gb);
                else
                    throw gb;
            }
            // End Normalise QueryNode.
        }

        return e;
    }

    /*
     * Section wrap
     */
    private QueryNode wrapSource(NodeResolver resolver, SourceNode source, TraceNode trace) {
        final QueryContext3 context = resolver.getQueryContext();
        final FieldList fieldList;
        try {
            // A field lookup failure is converted with toThrowable and thrown.
            fieldList = resolver.getFields(source);
        } catch (QueryException3 xf) {
            throw xf.toThrowable();
        }
        final Filter2 filter = context.evaluate(source, trace, fieldList);
        final List mappedQueryList = context.evaluateAll(source, trace, fieldList);
        QueryNode e = source;
        // The filter is applied first, so when both are present the result is
        // MappedQuery(RecordFilterQuery(source)).
        if (filter != null)
            e = new RecordFilterQuery(e, filter);
        if (mappedQueryList != null)
            e = new MappedQuery(e, mappedQueryList);
        return e;
    }
    /*
     * End Section wrap
     */

    /**
     * Returns an expander with no expansion step.
     */
    public static SourceExpander createEmpty() {
        // With a null step, expandSource stops after the second normalisation.
        return new SourceExpander(null);
    }

    public static SourceExpander wrap(ExpansionStep expander) {
        return new SourceExpander(expander);
    }

    public static SourceExpander createUnwrapped() {
        // Builds the same thing as createEmpty: a null step.
        return new SourceExpander(null);
    }

    public static SourceExpander wrapChain(ExpansionStep underlying) {
        // Stores the step exactly as wrap does; passing null behaves like createEmpty.
        return new SourceExpander(underlying);
    }

}
