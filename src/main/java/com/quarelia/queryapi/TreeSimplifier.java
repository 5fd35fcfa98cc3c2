package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.DebugFlags3;
import com.quarelia.util.BaseTask;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.GuardException;
import com.quarelia.util.ScriptEvalException;
import com.quarelia.util.ValueUtils;

import java.util.Arrays;
import java.util.List;

public class TreeSimplifier {

    private static final String[] strings;

    static {
        // Decodes the string table used by this class.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = ' ';
        int offset = -1;
        if (packedLength == 0) strings = decoded; else decode: while (true) {
            int key = 21;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int keyAlias = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= pos) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000e';
                                    offset = -1;
                                    break;
                            }
                            key = 127;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = keyCopy;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int mix = mixKey;
                        char original = target[index];
                        int salt;
                        switch (pos % 7) {
                            case 0:
                                salt = 82;
                                break;
                            case 1:
                                salt = 101;
                                break;
                            case 2:
                                salt = 98;
                                break;
                            case 3:
                                salt = 58;
                                break;
                            case 4:
                                salt = 42;
                                break;
                            case 5:
                                salt = 31;
                                break;
                            default:
                                salt = 67;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (mix ^ salt));
                        pos++;
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = keyCopy;
                        target = buffer;
                        index = keyCopy;
                    }
                }
            }
        }
    }

    public static QueryNode simplify(final QueryNode root) {
        if (DebugFlags3.isEnabled()) {
            final QueryNode copy = BeanUtils3.deepCopy(root);
            try {
                return new SimplifyTask(strings[1], root).runWithTimeout(15000);
            } catch (final ScriptEvalException e) {
                System.err.println(strings[2]);
                copy.dump(System.err);
                System.err.println(strings[5]);
                return copy;
            }
        }
        return new TreeSimplifier().simplifyTreeRecursively(root, true);
    }

    private final QueryOptions queryOptions = QueryOptions.getDefaultInstance();

    /**
     * Traverse the query tree looking for patterns that can be simplified
     * and apply engine agnostic transformations that make the tree more suitable for expression conversion.
     * <p>
     * In particular this method simplifies these patterns:
     * <ul>
     * <li> Remove passthrough operations. </li>
     * <li> Remove/collapse redundant joins. </li>
     * </ul>
     * </p>
     *
     * @param node   the root of the tree (or subtree)
     * @param active true if in the active path of the query as materialised
     * @return optimised tree
     */
    private QueryNode simplifyTreeRecursively(QueryNode node, boolean active) {

        final boolean useThorough = FeatureFlags2.isThoroughTraversal();

        if (node == null) return null;

        if (node instanceof SourceNode) return node;

        if (active && node instanceof Activatable) {
            active = ((Activatable) node).isActive();
        }
        final boolean nodeActive = active;

        /* Simplify recursively. */

        if (node instanceof SingleInputOperation) {
            final SingleInputOperation oper = (SingleInputOperation) node;
            oper.input = simplifyTreeRecursively(oper.input, active);

            if (!useThorough) return simplifyUntilStable(node, active);
        }

        if (node instanceof IndexedMultiInputOperation) {
            final IndexedMultiInputOperation set = (IndexedMultiInputOperation) node;
            if (set.inputs != null) {
                for (int i = 0; i < set.inputs.size(); i++) {
                    set.inputs.set(i, simplifyTreeRecursively(set.inputs.get(i), active));
                    if (useThorough) break;
                }
            }

            if (!useThorough) return simplifyUntilStable(node, active);
        }

        if (node instanceof NamedMultiInputOperation) {
            final NamedMultiInputOperation set = (NamedMultiInputOperation) node;
            set.getInputs().forEach((key, input) -> set.setInput(key, simplifyTreeRecursively(input, nodeActive)));

            if (!useThorough) return simplifyUntilStable(node, active);
        }

        ErrorReport.warn(strings[3] + node.getClass());

        return simplifyUntilStable(node, active);
    }

    private QueryNode simplifyUntilStable(QueryNode node, final boolean active) {

        final boolean useThorough = FeatureFlags2.isRepeatedSimplification();

        do {
            final QueryNode newNode = simplifyOnce(node, active);

            if (newNode == null) break;

            node = newNode;

        } while (useThorough);

        return node;
    }

    private QueryNode simplifyOnce(final QueryNode node, final boolean active) {

        /* Handle the simplification of single input nodes. */

        if (node instanceof SingleInputOperation) {
            final SingleInputOperation op = (SingleInputOperation) node;

            {
                final QueryNode newNode = skipPassThrough(op);
                if (null != newNode) return newNode;
            }

            if (op.input instanceof SingleInputOperation) {
                final SingleInputOperation input = (SingleInputOperation) op.input;

                final QueryNode newNode = mergeNodes(op, input);
                if (null != newNode) return newNode;
            }
        }

        /* Handle joins. */

        if (node instanceof BinaryQuery) {
            final QueryNode newNode = collapseRedundantJoin((BinaryQuery) node, active);
            if (null != newNode) return newNode;
        }

        /* Handle appends with only one input. */

        if (node instanceof AppendOperation) {
            final QueryNode newNode = unwrapSingleInput((AppendOperation) node, active);
            if (null != newNode) return newNode;
        }

        final QueryNode newNode = applyFilterRewrite(node);
        if (null != newNode) return newNode;

        return null;
    }

    /**
     * Types of single input operations that may be reordered, in rank order.
     *
     * @see #canSwap(com.quarelia.queryapi.SingleInputOperation, com.quarelia.queryapi.SingleInputOperation)
     */
    private static final List<Class<? extends SingleInputOperation>> optimizableTypes;

    static {
        optimizableTypes = Arrays.asList(
                RangeOperation.class,
                SortQuery.class,
                MappedQuery.class,
                AggregateQuery.class,
                RecordFilterQuery.class
        );
    }

    /**
     * Swaps two consecutive operations so that {@code second} becomes the parent of {@code first}.
     */
    private static SingleInputOperation swapNodes(final SingleInputOperation first, final SingleInputOperation second) {
        final QueryNode l1 = second.input;
        final SingleInputOperation f2 = first;
        final SingleInputOperation s2 = second;
        f2.input = l1;
        s2.input = f2;
        return s2;
    }

    static boolean canSwap(final SingleInputOperation first, final SingleInputOperation second) {
        final int firstRank = rank(first);
        final int secondRank = rank(second);
        if ((secondRank < 0) || (firstRank < 0)) return false;
        return firstRank <= secondRank;
    }

    private static int rank(final SingleInputOperation oper) {
        final int index = optimizableTypes.indexOf(oper.getClass());
        if (index < 0) ErrorReport.report((Object) (strings[4] + oper.getClass()));
        return index;
    }

    /**
     * A join is redundant if both sides are the exact same aggregation queries,
     * and the join is matched on the grouping dimensions.
     */
    private static QueryNode collapseRedundantJoin(final BinaryQuery bq, final boolean active) {

        /*
         * Do not modify if active.
         */
        if (active) return null;

        if (!isRedundantJoin(bq)) return null;

        final AggregateQuery aqLeft = (AggregateQuery) bq.left;
        final AggregateQuery aqRight = (AggregateQuery) bq.right;
        if (aqRight.measures.isEmpty()) return aqLeft;
        if (aqLeft.measures.isEmpty()) return aqRight;
        return null;
    }

    private static boolean isRedundantJoin(final BinaryQuery bq) {

        if (!bq.matches) return false;

        if ((bq.sourceFieldName != null) || bq._isSourceInternal) return false;

        if (!(bq.left instanceof AggregateQuery)) return false;

        if (!(bq.right instanceof AggregateQuery)) return false;

        final AggregateQuery aqLeft = (AggregateQuery) bq.left;
        final AggregateQuery aqRight = (AggregateQuery) bq.right;

        if (!ValueUtils.equalObjects(aqLeft.groupings, aqRight.groupings)) return false;

        if (!ValueUtils.equalObjects(aqLeft.input, aqRight.input)) return false;

        final List<Grouping> groups = aqLeft.groupings;

        if (bq.criteria.size() != groups.size()) return false;

        if (!bq.criteria.stream().allMatch(c -> ValueUtils.equalObjects(c.leftField, c.rightField) && groups.stream().anyMatch(g -> ValueUtils.equalObjects(g.name, c.leftField)))) {
            return false;
        }

        if (!groups.stream().allMatch(g -> bq.criteria.stream().anyMatch(c -> ValueUtils.equalObjects(g.name, c.leftField)))) {
            return false;
        }

        return true;
    }

    /**
     * Returns a new query if the node can be removed.
     *
     * @param op
     */
    @SuppressWarnings("unused")
    private static QueryNode skipPassThrough(final SingleInputOperation op) {

        if (!op.isReady()) return null;

        if (op.input == null) {
            ErrorReport.warn(strings[0]);
            return EmptyQuery.INSTANCE;
        }

        return op.input;
    }

    /**
     * Returns a new query if the two nodes can be merged.
     */
    @SuppressWarnings("unused")
    private static QueryNode mergeNodes(final SingleInputOperation first, final SingleInputOperation second) {

        /* Combine consecutive filters. */
        if (first instanceof RecordFilterQuery && second instanceof RecordFilterQuery) {
            RecordFilterQuery filter1 = (RecordFilterQuery) first;
            RecordFilterQuery filter2 = (RecordFilterQuery) second;
            if (filter1.filter == null) {
                return second;
            } else if (filter2.filter == null) {
                first.input = second.input;
                return first;
            } else {
                RecordFilterQuery b = new RecordFilterQuery();
                b.input = second.input;
                b.filter = new Filter2(FilterType.AND, filter1.filter, filter2.filter);
                return b;
            }
        }

        /* Combine consecutive ranges. */
        if ((second instanceof RangeOperation) && (first instanceof RangeOperation)) {
            Range r2 = ((RangeOperation) second).range;
            Range r1 = ((RangeOperation) first).range;
            long newStart = r2.start + r1.start;
            Long newLength = null;
            if (r2.length == null) {
                newLength = r1.length;
            } else if (r1.length == null) {
                newLength = r2.start + r2.length - newStart;
            } else {
                newLength = Math.min(r2.start + r2.length, newStart + r1.length) - newStart;
            }
            if ((newLength == null) || (newLength >= 0)) {
                return new RangeOperation(second.input, new Range(newStart, newLength));
            }
        }

        /* Swap if we can. */

        if (!canSwap(first, second) && first.isCompatibleWith(second)) {
            return swapNodes(first, second);
        }

        return null;
    }

    /**
     * Returns a new operation to replace when the multi input has one input.
     *
     * @param ao
     * @param active
     */
    @SuppressWarnings("unused")
    private QueryNode unwrapSingleInput(final AppendOperation ao, final boolean active) {

        if (!ao.isPassThrough()) return null;

        return ao.inputs.get(0);
    }

    /**
     * Returns a new rewritten query if eligible.
     *
     * @param node
     */
    @SuppressWarnings("unused")
    private QueryNode applyFilterRewrite(final QueryNode node) {
        if (!(node instanceof RecordFilterQuery)) return null;

        final RecordFilterQuery n = (RecordFilterQuery) node;

        final Filter2 newFilter = RuleEngine.rewriteFully(n.filter, queryOptions);

        if (null == newFilter) return null;

        final RecordFilterQuery newNode = (RecordFilterQuery) n.copy();
        newNode.filter = newFilter;

        return newNode;
    }

    /**
     * Simplifies a query on a task of its own, so that a simplification which does not end is given up on; the
     * timeout is reported as a ScriptEvalException.
     */
    private static final class SimplifyTask extends BaseTask<QueryNode, RuntimeException> {

        private final QueryNode root;

        SimplifyTask(final String name, final QueryNode root) {
            super(name);
            this.root = root;
        }

        @Override
        protected QueryNode compute() {
            return new TreeSimplifier().simplifyTreeRecursively(root, true);
        }

        @Override
        public QueryNode runWithTimeout(final int timeoutMillis) {
            try {
                return get(timeoutMillis);
            } catch (final GuardException e) {
                throw new ScriptEvalException(e);
            }
        }
    }
}
