/*
 * Turns a wrapped query node with several indexed inputs into a Criterion. createQuery converts
 * the node, gathers the input criteria from the result registry in index order, and hands both to
 * a ListResultQuery that requestOptions resolves. That query later calls back into buildResult,
 * which casts the operation to the subclass's entity type and delegates to createResult.
 * Subclasses supply only createResult, so they receive inputs that are already sorted and checked
 * against the operation's input count.
 */
package com.quarelia.queryapi;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class AbstractQueryExecutor<T extends IndexedMultiInputOperation> extends QueryFactory<T> {
    /**
     * Text placed in front of the actual input count when collectInputs finds a count mismatch; it
     * is set once in the static block.
     */
    private static final String messagePrefix;

    @Override
    public Criterion createQuery(QueryDefinition queryDefinition, NodeWrapper nodeWrapper, RequestOptions requestOptions, List<NamePair> list, ResultRegistry resultRegistry) {
        String[] stringTable = QueryFactory.getStringTable();
        IndexedMultiInputOperation indexedMultiInputOperation = (IndexedMultiInputOperation)this.convertRow(nodeWrapper);
        // The lambda defers result building. It captures the query definition's metadata and runs
        // only when the ListResultQuery supplies the collected results.
        QueryResultFunction<IndexedMultiInputOperation, List> queryResultFunction = (operation, results) -> this.buildResult(operation, (List<Criterion>)results, queryDefinition.getMetadata());
        // requireNonNull makes a null result from resolve fail here with NullPointerException
        // instead of reaching the caller.
        Criterion criterion = Objects.requireNonNull(requestOptions.resolve(new ListResultQuery(queryDefinition, indexedMultiInputOperation, queryResultFunction, this.collectInputs(indexedMultiInputOperation, list, resultRegistry))));
        if (stringTable == null) {
            StringTable.setStrings(new String[1]);
        }
        return criterion;
    }

    private List<Criterion> collectInputs(IndexedMultiInputOperation indexedMultiInputOperation, List<NamePair> list, ResultRegistry resultRegistry) {
        // Each input's criterion is obtained by calling unregister with that input's getFirst()
        // value.
        Function<IndexedExpression, Criterion> function = argument -> resultRegistry.unregister(argument.getFirst());
        // Sorting by getIndex puts the inputs in slot order, whatever order the list holds them
        // in; for example, indexes 2, 0, 1 come out as 0, 1, 2.
        List<Criterion> inputs = list.stream().map(namePair -> QueryHelper.checkedCast(namePair, IndexedExpression.class)).sorted((argument, argument2) -> {
            return argument.getIndex() - argument2.getIndex();
        }).map(function).collect(Collectors.toList());
        // A size mismatch fails with IllegalStateException whose message ends with the count
        // found. For example, an operation with three inputs but only two indexed expressions
        // gives a message ending in 2.
        if (indexedMultiInputOperation.inputs.size() != inputs.size()) {
            throw new IllegalStateException(messagePrefix + inputs.size());
        }
        return inputs;
    }

    private FieldList buildResult(IndexedMultiInputOperation indexedMultiInputOperation, List<Criterion> list, FilterEvaluator filterEvaluator) {
        // checkedCast narrows the operation to T, the class reported by getEntityClass.
        T t = QueryHelper.checkedCast(indexedMultiInputOperation, this.getEntityClass());
        return this.createResult(t, list, filterEvaluator);
    }

    /**
     * Builds the final field list from the typed operation and its inputs, which are already
     * sorted by index and match the operation's input count.
     */
    protected abstract FieldList createResult(T operation, List<Criterion> inputs, FilterEvaluator evaluator);

    static {
        // decode the stored message
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            // The key cycles through seven values by character position modulo 7, so position 7
            // reuses the key of position 0.
            switch (index % 7) {
                case 0: {
                    key = 115;
                    break;
                }
                case 1: {
                    key = 21;
                    break;
                }
                case 2: {
                    key = 109;
                    break;
                }
                case 3: {
                    key = 4;
                    break;
                }
                case 4: {
                    key = 113;
                    break;
                }
                case 5: {
                    key = 62;
                    break;
                }
                default: {
                    key = 22;
                }
            }
            // Each character is XORed with 62 ^ key, and the resulting string is interned.
            chars[index] = (char)(chars[index] ^ (62 ^ key));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

}
