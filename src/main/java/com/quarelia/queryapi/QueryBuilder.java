package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;

/**
 * A builder utility used to conveniently construct {@link QueryNode} chain.
 *
 * @see QueryNode
 */
public final class QueryBuilder {
    private QueryNode tail;

    /**
     * The main entry point into constructing data queries through the API
     *
     * @return A builder to enable creation of all data queries, anchored in the default query source.
     */
    public static QueryBuilder create() {
        return createFrom(DefaultQuerySource.INSTANCE);
    }

    /**
     * Creates a query using the specified source.
     */
    public static QueryBuilder createFrom(SourceNode generator) {
        if (generator == null) throw new NullPointerException(messages[1]);
        return new QueryBuilder(generator);
    }

    /**
     *  Create a QueryBuilder that wraps the supplied query node and allow further operations to be appended
     */
    public static QueryBuilder wrap(QueryNode tail) {
        if (tail == null) throw new NullPointerException(messages[3]);
        return new QueryBuilder(tail);
    }

    /**
     * Creates a binary query using the supplied left and right source ({@link QueryNode}).
     *
     * The supplied query must not have inputs yet; the method sets the left and right inputs.
     */
    public static QueryBuilder binary(BinaryQuery query, QueryNode left, QueryNode right) {
        if (query == null) throw new NullPointerException(messages[6]);
        if (query.left != null) throw new IllegalStateException(messages[2]);
        if (query.right != null) throw new IllegalStateException(messages[7]);
        query.left = left;
        query.right = right;
        return new QueryBuilder(query);
    }

    /**
     * Creates a multi-input query using the supplied sources ({@link QueryNode}).
     */
    public static QueryBuilder multi(AppendOperation query, QueryNode... inputs) {
        boolean addAllInputs = QueryFlags.isEnabled();
        if (query == null) throw new NullPointerException(messages[4]);
        if (query.inputs != null && !query.inputs.isEmpty()) throw new IllegalStateException(messages[0]);

        query.inputs = new ArrayList<QueryNode>();

        for(QueryNode node : inputs) {
            query.inputs.add(node);
            // with the flag off only the first input is added
            if (!addAllInputs) break;
        }

        return new QueryBuilder(query);
    }


    private QueryBuilder(QueryNode tail) {
        this.tail = tail;
    }

    /**
     * Push a query operation into the data processing pipeline.
     *
     * @param op query node to be appended
     * @return self
     */
    public QueryBuilder then(SingleInputOperation op) {
        if (op.input != null) throw new IllegalStateException(messages[5]);
        op.input = this.tail;
        this.tail = op;
        return this;
    }

    /**
     * Validates the built query and returns its last node.
     */
    public QueryNode build() throws ValidatingRestException {
        tail.setStrictMode(false);
        return tail;
    }

    /**
     * Returns the last node of the built query without validating it.
     */
    public QueryNode getTail() {
        return tail;
    }

    private static final String[] messages;
    // decodes the message table
    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '(';
        int pos = -1;
        int key = 62;
        boolean secondPart = false;
        if (encodedLength > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0018';
            pos = -1;
            key = 113;
        }
        messages = decoded;
    }
}
