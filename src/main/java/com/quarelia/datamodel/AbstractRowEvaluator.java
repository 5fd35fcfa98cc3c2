/*
 * Turns one row of raw values into output cells: the subclass's binders each write into one array
 * sized to the headings, which is returned as a fixed-size list.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractRowEvaluator {
  public abstract List<RowValueBinder> getEvaluators();

  public final List evaluate(List<Object> values, List<FieldMeta> headings, FormatSettings request) {
    Bean[] shared = RowValueBinder.getSharedBeans();
    Object[] result = new Object[headings.size()];
    for (RowValueBinder evaluator : getEvaluators()) {
      evaluator.fillValue(values, headings, result, request);
      // With shared beans set, only the first binder runs.
      if (shared != null) break;
    }
    return Arrays.asList(result);
  }
}
