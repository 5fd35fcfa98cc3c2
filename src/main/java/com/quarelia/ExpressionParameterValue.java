package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Expression value holder: the text of an expression, held and written as a text value is.
 */
@TypeInfo(group = "AppParametersApi", value = "ExpressionParameterValue")
public class ExpressionParameterValue extends DefaultParameterValue {

   public ExpressionParameterValue() {
   }

   public ExpressionParameterValue(String expression) {
      super(expression);
   }

   public ExpressionParameterValue(ExpressionParameterValue copyFrom, ArgumentHolder marker) {
      super(copyFrom, marker);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new ExpressionParameterValue(this, null);
   }
}
