/*
 * Abstract BlockOptions subtype whose subclasses must supply an OptionValidator through
 * createSplitter, while its copy constructor and copyFields only hand off to the BlockOptions copy
 * logic.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ApiBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

@ApiBean(group = "DataManagerApi", value = "AbstractSplitDataOptions")
public abstract class AbstractSplitDataOptions extends BlockOptions {
   public abstract OptionValidator createSplitter();

   public AbstractSplitDataOptions() {
      super();

   }

   /**
    * The holder argument is not passed on; the superclass always receives null.
    */
   public AbstractSplitDataOptions(AbstractSplitDataOptions that, ArgumentHolder holder) {
      super(that, null);
   }

   @MethodAnnotation
   protected void copyFields(AbstractSplitDataOptions that) {
      super.copyFieldsFrom(that);
   }
}
