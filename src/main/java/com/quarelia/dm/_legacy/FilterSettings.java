/*
 * A filter view bound to StreamProvider.FILTER that adds no state of its own, so copying and
 * equality rest entirely on the superclass.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractFilterView;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class FilterSettings extends AbstractFilterView<StreamProvider, FilterSettings, FilterEditorPanel> {
   @Override
   public StreamProvider getContent() {
      return StreamProvider.FILTER;
   }

   public FilterSettings() {
   }

   /**
    * The marker argument is ignored and null is passed on to the superclass copy constructor.
    */
   public FilterSettings(FilterSettings copyFrom, ArgumentHolder marker) {
      super(copyFrom, (ArgumentHolder)null);
   }

   @MethodAnnotation
   protected void copyFields(FilterSettings copyFrom) {
      super.copyFieldsFrom(copyFrom);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new FilterSettings(this, (ArgumentHolder)null);
   }
}
