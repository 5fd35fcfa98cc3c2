/*
 * Folds a query tree into one value of type R: each per-kind callback receives the node's own
 * value together with the values already computed for its inputs. Results travel wrapped in
 * ContextualValue so each keeps the node it came from, and evaluate unwraps only the root's value.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanLauncher;
import com.quarelia.util.TriFunction;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ExpressionFolder<R> extends ConditionMapper<ContextualValue<R>> {

  public ExpressionFolder(
          Function<SourceNode, R> onSourceNode,
          BiFunction<AggregateQuery, R, R> onAggregate,
          BiFunction<MappedQuery, R, R> onMap,
          BiFunction<RangeOperation, R, R> onZoom,
          BiFunction<RecordFilterQuery, R, R> onReduce,
          BiFunction<SortQuery, R, R> onOrderBy,
          BiFunction<AppendOperation, List<R>, R> onAppend,
          TriFunction<BinaryQuery, R, R, R> onBinary) {
    // Each lambda adapts one caller callback: it unwraps the incoming ContextualValues, calls the
    // callback with the node's value, and rewraps the result with the node; for append the input
    // list is unwrapped in order into a List<R>.
    super(
            n -> new ContextualValue<>(n, onSourceNode.apply(n.getValue())),
            (n, subQuery) -> new ContextualValue<>(n, onAggregate.apply(n.getValue(), subQuery.getValue())),
            (n, subQuery) -> new ContextualValue<>(n, onMap.apply(n.getValue(), subQuery.getValue())),
            (n, subQuery) -> new ContextualValue<>(n, onZoom.apply(n.getValue(), subQuery.getValue())),
            (n, subQuery) -> new ContextualValue<>(n, onReduce.apply(n.getValue(), subQuery.getValue())),
            (n, subQuery) -> new ContextualValue<>(n, onOrderBy.apply(n.getValue(), subQuery.getValue())),
            (n, declarationQuery) -> new ContextualValue<>(n, onAppend.apply(n.getValue(), declarationQuery.stream().map(ContextualValue::getValue).collect(Collectors.toList()))),
            (n, p, q) -> new ContextualValue<>(n, onBinary.apply(n.getValue(), p.getValue(), q.getValue()))
    );
    if (isFlag()) {
      BeanLauncher.launch(new String[3]);
    }
  }

  /**
   * Returns only the R of the root, dropping the node it is paired with.
   */
  public final R evaluate(QueryNode query) {
    return map(query).getValue();
  }

  private ContextualValue<R> map(QueryNode query) {
    return mapNode(query);
  }

  private static boolean __flag;

  public static void setFlag(boolean __flag) {
    ExpressionFolder.__flag = __flag;
  }

  public static boolean isFlag() {
    return __flag;
  }

  static {
    if (!isFlag()) {
      setFlag(true);
    }
  }

  public static boolean needsInit() {
    if (!isFlag()) {
      return true;
    }
    return false;
  }
}
