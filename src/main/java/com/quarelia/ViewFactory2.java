package com.quarelia;

import com.quarelia.ent.ViewContext;

public abstract class ViewFactory2 {
   public static ViewFactory2 instance;


   public abstract ViewComponent create(FieldValue value, ViewContext context);

}
