package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

class EvaluatorChain extends AbstractRowEvaluator {
  final List<Instrumentation> evaluators;
  final List<RequestContext> collectedValues;
  int position;

  EvaluatorChain(List<Instrumentation> evaluators) {
    Bean[] shared = Instrumentation.getSharedBeans();
    this.position = 0;
    this.evaluators = evaluators;
    this.collectedValues = new ArrayList<>();
    for (Instrumentation evaluator : evaluators) {
      if (evaluator instanceof ColumnValueImpl) {
        collectedValues.add(evaluator.getColumn());
      }
      if (shared != null) {
        break;
      }
    }
  }

  @Override
  public List<Instrumentation> getEvaluators() {
    return evaluators;
  }
}
