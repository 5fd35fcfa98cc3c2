/*
 * Turns a lookup into a criterion by asking a chain of handlers in turn and using a ResultFactory
 * when none yields one; error recovery follows the same order. Before that fallback, an optional
 * check walks the query's immediate inputs. It writes to standard error, and to the error
 * reporter, any input whose subtree reaches a source without passing through a range operation.
 */
package com.quarelia.queryapi;

import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValidationFlags;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

@SupportedClasses({ResultFactory.class, QueryErrorHandler.class})
public final class Value extends QueryEngine {

    private final List<ServerController> fallbackChain;

    // Used when no handler in the chain yields a criterion or an error outcome.
    private final ServerController errorFactory;

    private static final String[] strings;

    private static final char last7bits[] = new char[] { 38, 41, 25, 8, 91, 116, 32 };

    static {
        String[] decoded = new String[3];
        int count = 0;
        String encryptedString = "";
        int length = encryptedString.length();
        char partLength = ')';
        int i = -1;
        if (length > 0) while (true) {
            i++;
            char[] chars = encryptedString.substring(i, i + partLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (1 ^ last7bits[pos % 7]));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((i += partLength) >= length) {
                break;
            }
            partLength = encryptedString.charAt(i);
        }
        strings = decoded;
    }

    public Value(NodeResolver nodeResolver) {
        super(nodeResolver);
        boolean flag = ServerController.primaryFlag();

        fallbackChain = new ArrayList<>();
        addHandler(fallbackChain, nodeResolver);

        errorFactory = new ResultFactory();
        if (Bean.getCache() == null) {
            ServerController.setPrimaryFlag(!flag);
        }
    }

    private void addHandler(List<ServerController> chain, NodeResolver nodeResolver) {
        final QueryErrorHandler queryHandler = new QueryErrorHandler(nodeResolver);
        chain.add(queryHandler);
    }

    @Override
    protected Criterion resolveCell(AbstractLookup control) {
        boolean flag = ServerController.secondaryFlag();

        Criterion out = null;

        // With the secondary flag clear the loop stops after the first handler, whatever it
        // returns; with it set, handlers are tried until one returns non-null.
        for (ServerController handler : fallbackChain) {
            out = handler.create(control);

            if (out != null && flag || !flag) {
                break;
            }
        }

        // The query is checked and the error factory asked only when the chain yields nothing.
        if (out == null) {
            validateQuery(control);
            out = errorFactory.create(control);
        }

        // Throws NullPointerException if the error factory also returns null.
        return Objects.requireNonNull(out);
    }

    @Override
    public boolean isParallel() {
        return true;
    }

    @Override
    public Optional<RequestOptions> recover(Criterion errorMessage, QueryDefinition maybeControl, Throwable error) {
        boolean flag = ServerController.primaryFlag();
        // The first present outcome is returned; with the primary flag set, only the first handler
        // is asked before the error factory.
        for (ServerController handler : fallbackChain) {
            Optional<RequestOptions> outcome = handler.handleError(errorMessage, maybeControl, error);

            if (outcome.isPresent()) {
                return outcome;
            }
            if (flag) {
                break;
            }
        }

        return errorFactory.handleError(errorMessage, maybeControl, error);
    }

    private void validateQuery(AbstractLookup control) {
        // Runs only when validation is enabled and not suppressed; otherwise the lookup goes
        // through unchecked.
        if (ValidationFlags.isEnabled() && !ValidationFlags.isSuppressed()) {

            final QueryNode query = control.getNode();
            final QueryDefinition opts = control.getContext();

            final Set selection = Connection2.collect(query);

            boolean valid;
            // A QueryException3 is printed and ends the check without any report.
            try {
                valid = opts.allMatchFirst(selection);
            } catch (QueryException3 e) {
                e.printStackTrace();
                return;
            }

            if (valid) {
                Set<QueryNode> leaves = new HashSet<>();

                // Collects the root's immediate inputs: a bare source adds itself, and operations
                // add their single, indexed or named inputs.
                GraphRewriter.dispatch(query,
                        (SourceNode leaf) -> leaves.add(leaf),
                        (SingleInputOperation single) -> leaves.add(single.input),
                        (IndexedMultiInputOperation multi) -> leaves.addAll(multi.inputs),
                        (NamedMultiInputOperation named) -> leaves.addAll(named.getInputs().values()));

                // An empty set passes, since allMatch over no elements is true.
                if (!leaves.stream()
                        .allMatch(this::allNodesValid)) {
                    final String queryJson = JsonBinder.clearedInstance.toJson(query);
                    String selectionReport = opts.getSourceInfo().describe(selection);

                    System.err.println(queryJson);
                    System.err.println(selectionReport);
                    ErrorReporter2.report(strings[0], strings[1] + queryJson + strings[2] + selectionReport, true);
                }
            }
        }
    }

    private boolean allNodesValid(QueryNode node) {
        // Folds the subtree bottom-up: a source gives false, and a range operation gives true
        // whatever its input holds. Other single-input nodes pass their child's value on, an
        // append needs all its items true and a binary needs both sides true. So Sort over Range
        // over Source is true and Sort over Source is false; an append with no items is true.
        return new ExpressionFolder<Boolean>(
                frame -> false,
                (AggregateQuery aggregate, Boolean seed) -> seed,
                (MappedQuery mapped, Boolean seed) -> seed,
                (RangeOperation range, Boolean seed) -> true,
                (RecordFilterQuery filter, Boolean seed) -> seed,
                (SortQuery sort, Boolean seed) -> seed,
                (AppendOperation append, List<Boolean> items) -> items.stream()
                        .allMatch(ready -> ready),
                (BinaryQuery combine, Boolean l, Boolean r) -> l && r)
                .evaluate(node);
    }
}
