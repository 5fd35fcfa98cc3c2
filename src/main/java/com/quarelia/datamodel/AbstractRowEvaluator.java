package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractRowEvaluator {
  public abstract List<Instrumentation> getEvaluators();

  public final List evaluate(List<Object> values, List<FieldMeta> headings, FormatSettings request) {
    Bean[] shared = Instrumentation.getSharedBeans();
    Object[] result = new Object[headings.size()];
    for (Instrumentation evaluator : getEvaluators()) {
      evaluator.fillValue(values, headings, result, request);
      if (shared != null) break;
    }
    return Arrays.asList(result);
  }
}
