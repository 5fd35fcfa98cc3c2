/*
 * Row evaluator over a fixed binder list, returned as is; at construction it also records, in
 * collectedValues, the column of each ColumnValueImpl binder it scans.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

class EvaluatorChain extends AbstractRowEvaluator {
  final List<RowValueBinder> evaluators;
  final List<FieldMeta> collectedValues;
  int position;

  EvaluatorChain(List<RowValueBinder> evaluators) {
    Bean[] shared = RowValueBinder.getSharedBeans();
    this.position = 0;
    this.evaluators = evaluators;
    this.collectedValues = new ArrayList<>();
    for (RowValueBinder evaluator : evaluators) {
      if (evaluator instanceof ColumnValueImpl) {
        collectedValues.add(evaluator.getColumn());
      }
      // With shared beans set, the scan stops after the first binder, so at most one column is
      // recorded.
      if (shared != null) {
        break;
      }
    }
  }

  @Override
  public List<RowValueBinder> getEvaluators() {
    return evaluators;
  }
}
