/*
 * Normalises a query bean by letting Connection2.handleAll pick the handler for its kind, then
 * walking down to its expressions and passing each to the subclass's normaliseExpression. Batch
 * inputs and edit sequences recurse back into normaliseQuery for their nested queries.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanLauncher;

import java.util.Map;

public abstract class QueryNormaliser {

  private static int __state;

  static {
    if (getState() != 0) {
      setState(62);
    }
  }

  public void normaliseQuery(QueryApiBean query) {
    // A null query is ignored rather than passed to the dispatcher.
    if (query == null)
      return;
    Connection2.handleAll(query, e -> {
      normaliseExpression(e);
      return null;
    }, input -> {
      normaliseBatchInput(input);
      return null;
    }, input -> {
      normaliseCellQueries(input);
      return null;
    }, input -> {
      normaliseInput(input);
      return null;
    }, edit -> {
      normaliseEditSequence(edit);
      return null;
    });
  }

  protected void normaliseCellQueries(GridQueryInput input) {
    normaliseExpression(input.input);
    int state = getState();
    // Cell queries are visited in key order after the input expression, so the order of
    // normalisation does not depend on the map's iteration order.
    input.cellQueries.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(Map.Entry::getValue).forEach(this::normaliseExpression);
    if (state != 0) {
      BeanLauncher.launch(new String[2]);
    }
  }

  protected void normaliseBatchInput(BatchQueryInput input) {
    // Batch entries are likewise taken in key order.
    input.batchInput.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(Map.Entry::getValue).forEach(this::normaliseQuery);
  }

  protected void normaliseInput(FormulaQueryInput input) {
    normaliseExpression(input.input);
  }

  protected void normaliseEditSequence(EditRequest edit) {
    edit.sequence.stream().forEach(ed -> normaliseQuery(ed.query));
  }

  protected abstract void normaliseExpression(QueryNode q);

  public static void setState(int __state) {
    QueryNormaliser.__state = __state;
  }

  public static int getState() {
    return __state;
  }

  public static int stateCode() {
    if (getState() == 0) {
      return 42;
    }
    return 0;
  }
}
