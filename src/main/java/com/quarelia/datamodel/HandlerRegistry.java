/*
 * Rewrites a row set by replaying a chain of single-input query operations through a fixed list of
 * handlers. apply walks from the given node down to its source node, stacking each operation, then
 * pops them so the operation nearest the source runs first. The row set and query spec returned by
 * each handler are threaded into the next one. canApply uses the shared INSTANCE to check in
 * advance whether an operation has a handler. Static setup creates the error message text,
 * INSTANCE and the default evaluator.
 */
package com.quarelia.datamodel;

import com.quarelia.ControlFlags;
import com.quarelia.RowSet;
import com.quarelia.queryapi.QueryEvaluator;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.QuerySpec;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.PairEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Applies query transforms to a row set using the registered handlers.
 *
 */
public class HandlerRegistry {
    /**
     * Shared registry used by canApply; it is assigned only at the end of the static block.
     */
    public final static HandlerRegistry INSTANCE;
    public final static QueryEvaluator defaultEngine;

    /**
     * Message used when apply meets a node that is neither a source node nor a single-input
     * operation.
     */
    private static final String errorMessage;

    private final List<TransformHandler> handlers;

    static {
        // Each character is XORed with the key combined with a salt picked by the character's
        // index modulo 7. Once every index has been processed, the result becomes errorMessage and
        // the two singletons are created.
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = 116;
        boolean checkDone = charCount > 1;
        if (chars.length == 0) { errorMessage = new String(chars).intern(); INSTANCE = new HandlerRegistry(); defaultEngine = new DefaultQueryEvaluator(); } else while (true) {
            if (!checkDone) {
                int target = index;
                while (true) {
                    char ch = chars[target];
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 33;
                            break;
                        case 1:
                            salt = 45;
                            break;
                        case 2:
                            salt = 77;
                            break;
                        case 3:
                            salt = 27;
                            break;
                        case 4:
                            salt = 56;
                            break;
                        case 5:
                            salt = 75;
                            break;
                        default:
                            salt = 98;
                            break;
                    }
                    chars[target] = (char) (ch ^ (key ^ salt));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    target = key;
                }
                checkDone = true;
                continue;
            }
            if (charCount <= index) {
                errorMessage = new String(chars).intern();
                INSTANCE = new HandlerRegistry();
                defaultEngine = new DefaultQueryEvaluator();
                break;
            }
            checkDone = false;
        }
    }

    public HandlerRegistry() {
        // Arrays.asList gives a fixed-size list, so handlers cannot be added or removed later.
        handlers = Arrays.<TransformHandler>asList(
            new FilterHandler(),
            new RangeHandler(),
            new SortHandler(),
            new AggregateHandler()
        );
    }

    /**
     * Returns false straight away when the query does not allow transforms; otherwise it returns
     * true only if some handler matches.
     */
    static boolean canApply( SingleInputOperation current, QuerySpec query ) {
        if ( !query.supportsTransforms() )
            return false;
        return INSTANCE.findHandler(current, query ) != null;
    }

    public RowSet apply(RowSet source, QuerySpec query, QueryNode input ) {
        //recurse to data source:
        Stack<SingleInputOperation> transforms = new Stack<>();
        int[] flags = ControlFlags.getFlags();
        // For Sort(Range(Source)) the stack ends as [Sort, Range], so Range is popped and applied
        // first.
        while ( !(input instanceof SourceNode) ) {
            if (input instanceof SingleInputOperation) {
                SingleInputOperation current = (SingleInputOperation)input;
                transforms.add( current );
                input = current.input;
                if (flags != null)
                    continue;
            }
            // Reached for any node that is neither a source node nor a single-input operation.
            throw new IllegalStateException(errorMessage);
        }

        //now come back up from data source applying the handlers:
        RowSet rs = source;
        QuerySpec rq = query;
        while(!transforms.isEmpty()) {
            SingleInputOperation action = transforms.pop();
            TransformHandler handler = findHandler( action, rq );
            // Each handler may return a new query spec, and the next handler up the chain sees
            // that spec rather than the original.
            PairEntry<RowSet, QuerySpec> result = handler.apply(action, rs, rq);
            rs = result.first();
            rq = result.second();
            if (flags == null)
                break;
        }
        return rs;
    }

    private TransformHandler findHandler( SingleInputOperation current,
                                             QuerySpec query ) {
        // findAny does not promise which handler wins if more than one matches; null means none
        // did.
        return handlers.stream()
                           .filter( h -> h.matches( current, query ) )
                           .findAny()
                           .orElse( null );
    }
}
