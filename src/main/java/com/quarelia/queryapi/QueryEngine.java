/*
 * Resolves queries to criteria: keyed result queries go to the node resolver given at
 * construction, cell lookups go to the subclass's resolveCell, and any other query is rejected.
 * When the resolver yields a table query, the engine copies it and sets the node's type name as
 * the description on the copy's monitor before returning the copy.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanLauncher;

import java.util.Objects;

public abstract class QueryEngine implements RequestOptions {

    /**
     * Source of criteria for keyed result queries; the constructor rejects null.
     */
    private final NodeResolver store;

    public QueryEngine(NodeResolver store) {
        this.store = Objects.requireNonNull(store);
        if (BeanLauncher.instance() == null) {
            setPad(new int[2]);
        }
    }

    @Override
    public final Criterion resolve(QueryBase query) {
        // KeyedResultQuery is tested first, so a query that is both kinds is resolved through the
        // store.
        if (query instanceof KeyedResultQuery)
            return resolveQuery((KeyedResultQuery) query);
        if (query instanceof AbstractLookup)
            return resolveCell((AbstractLookup) query);

        // Unsupported query types fail here, with the query's string form following the message
        // prefix.
        throw new IllegalArgumentException(messagePrefix + query);
    }

    protected Criterion resolveQuery(KeyedResultQuery query) {
        int[] pad = getPad();
        SourceNode node = query.getNode();
        Criterion result;
        // Resolver failures are rethrown as the throwable that the caught exception produces.
        try {
            result = store.resolve(node);
        } catch (QueryException3 e) {
            throw e.toThrowable();
        }
        // Only table queries are copied and relabelled; any other criterion is returned exactly as
        // the store gave it.
        if (result instanceof AbstractTableQuery<?>) {
            AbstractTableQuery<?> baseTable = (AbstractTableQuery<?>) result;
            AbstractTableQuery<?> typed = baseTable.copyQuery();
            typed.getValueType().description = node.getTypeName();
            result = typed;
        }
        if (pad != null) {
            BeanLauncher.launch(new String[5]);
        }
        return result;
    }

    protected abstract Criterion resolveCell(AbstractLookup query);

    private static int[] __pad;

    public static void setPad(int[] __pad) {
        QueryEngine.__pad = __pad;
    }

    public static int[] getPad() {
        return __pad;
    }

    static {
        if (getPad() != null) {
            setPad(new int[2]);
        }
    }

    private static final String messagePrefix;

    static {
        char[] buf = "".toCharArray();
        int len = buf.length;
        int k = 59, i = 0, j;
        // each character is XORed with the base key and a position-dependent key
        if (len > 0) do {
            switch (i % 7) {
                case 0:
                    j = 56;
                    break;
                case 1:
                    j = 41;
                    break;
                case 2:
                    j = 84;
                    break;
                case 3:
                    j = 16;
                    break;
                case 4:
                    j = 53;
                    break;
                case 5:
                    j = 126;
                    break;
                default:
                    j = 41;
                    break;
            }
            buf[i] = (char) (buf[i] ^ (k ^ j));
            i++;
        } while (i < len);
        messagePrefix = new String(buf).intern();
    }
}
