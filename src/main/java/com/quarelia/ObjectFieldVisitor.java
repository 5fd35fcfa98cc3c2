package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.FieldBindingException;
import java.lang.reflect.Field;

@ServiceBinding(value = ProjectTemplateMeta.class, singleton = false)
public interface ObjectFieldVisitor {

   /**
    * Visits the given parameter.
    */
   public void visit(AppParameter parameter) throws ValueText;

   /**
    * Binds a field of the given bean for the parameter.
    */
   public void bindField(AppParameter parameter, Field decacheTableField, Bean bean) throws FieldBindingException;

   /**
    * Factory instance
    */
   public static ObjectFieldVisitor create(ProjectTemplate templateMeta) {
      return new FieldValidator(templateMeta);
   }
}
