/*
 * Turns each cell query in the definition into a relation through the engine and stores the
 * resulting schema in the shared output map under the same key. The executor is built from its
 * owning CellsQuery, so `spec`, `schema` and `engine` refer to that query's state, and the output
 * map fills in the order the definition's map is iterated.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

/**
 * Resolves the effective query for each cell query of the definition and
 * records its schema.
 */
public class CellQueryExecutor extends NodeListBase {

    private static final String LABEL;

    public CellQueryExecutor(CellsQuery cellsQuery) {
        super(cellsQuery);
    }

    /**
     * Resolves each cell query and stores its schema under the cell query's key.
     */
    public void populateCells() throws RestApiException, QueryException {
        // When the cached string table is null, the loop below stops after the first entry, so at
        // most one cell query is resolved.
        String[] strs = NodeListBase.getCachedStrings();
        for (var entry : spec.cellQueries.entrySet()) {
            QueryNode cellQueryGroup = entry.getValue();
            SchemaFieldsQueryOutput groupSchema = executeCellQuery(cellQueryGroup);
            schema.cellQueriesSchema.put(entry.getKey(), groupSchema);
            if (strs == null) {
                break;
            }
        }
    }

    /**
     * Builds a SequenceQueryBuilder from the node, the definition's axes and input, resolves it,
     * and passes the result to the engine together with LABEL and the current session.
     */
    private SchemaFieldsQueryOutput executeCellQuery(QueryNode node) throws QueryException {
        try {
            return engine.createRelation(new SequenceQueryBuilder(node, spec.axes, spec.input).resolve(), LABEL, engine.getSession());
        } catch (QueryException ex) {
            // A retryable QueryException releases the node before it is rethrown; any other
            // QueryException is rethrown with the node left as it was.
            if (ex.isRetryable()) {
                node.release();
            }
            throw ex;
        } catch (RuntimeException re) {
            node.release();
            throw re;
        }
    }

    static {
        // LABEL is built by XOR-ing each character with 90 XOR a mask that cycles with the
        // character's position modulo 7.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int j = 0;
        // Input of at most one character is decoded once before the length check.
        boolean force = length <= 1;
        if (length > 0) while (force || j < length) {
            force = false;
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (90 ^ mask));
            j++;
        }
        LABEL = new String(chars).intern();
    }

}
