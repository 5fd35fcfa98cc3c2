package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Multiple value holder: the values chosen from a list of options, held as their text.
 */
@TypeInfo(group = "AppParametersApi", value = "MultiParameterValue")
public class MultiParameterValue extends DefaultParameterValue {

   public MultiParameterValue() {
   }

   public MultiParameterValue(MultiParameterValue copyFrom, ArgumentHolder marker) {
      super(copyFrom, marker);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new MultiParameterValue(this, null);
   }

   @Override
   public boolean isMultiValued() {
      return true;
   }
}
