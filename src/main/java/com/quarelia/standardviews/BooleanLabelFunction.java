package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

class BooleanLabelFunction extends Expression<String> {

  @Override
  public String evaluate(PanelSource source, Key2 item) {
    // use the condition's result, if it has one
    if (source != null && item != null) {
      Boolean b = BooleanLabels.CONDITION.test(source, item);
      if (b != null) {
        return b ? BooleanLabels.TRUE_LABEL.getText() : BooleanLabels.FALSE_LABEL.getText();
      }
    }
    // otherwise fall back to the true label
    return BooleanLabels.TRUE_LABEL.getText();
  }

}
