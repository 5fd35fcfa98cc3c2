package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * List value holder: the one value chosen from a list of options, held and written as a text value is.
 */
@TypeInfo(group = "AppParametersApi", value = "ListParameterValue")
public class ListParameterValue extends DefaultParameterValue {

   public ListParameterValue() {
   }

   public ListParameterValue(ListParameterValue copyFrom, ArgumentHolder marker) {
      super(copyFrom, marker);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new ListParameterValue(this, null);
   }
}
