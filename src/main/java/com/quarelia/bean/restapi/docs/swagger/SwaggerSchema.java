package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Bean for one Swagger schema: a reference to the definition of a bean type, or an array whose items have a schema.
 */
@TypeInfo(group = "SwaggerSpec", value = "Schema")
public class SwaggerSchema extends ReflectiveBean {

  /** Prefix of a reference to a type under the definitions of the document. */
  public final static String DEFINITIONS_PREFIX = "#/definitions/";

  @LegacyField("$ref") public String ref;

  public String type;

  public SwaggerSchema items;

  /** The text that describes what the schema stands for. */
  public String description;

  public SwaggerSchema() {
  }

  /** A schema that refers to the definition of the given type. */
  public SwaggerSchema(Class<?> cls) {
    ref = DEFINITIONS_PREFIX + BeanJsonUtil.typeNameOf(cls);
  }

  /** Copy constructor; the items schema is copied too. */
  public SwaggerSchema(SwaggerSchema copyFrom, ArgumentHolder marker) {
    ref = copyFrom.ref;
    type = copyFrom.type;
    items = copyFrom.items == null ? null : new SwaggerSchema(copyFrom.items, null);
    description = copyFrom.description;
  }

  /** Returns the bean class of the module that the reference names, or null where none of its classes has that name. */
  public Class<? extends ReflectiveBean> resolveRefClass(ApiModule m) {
    if (ref == null) {
      return null;
    }
    final String name = ref.startsWith(DEFINITIONS_PREFIX) ? ref.substring(DEFINITIONS_PREFIX.length()) : ref;
    for (Class<? extends ReflectiveBean> cls : m.getFeatures(ReflectiveBean.class)) {
      if (name.equals(BeanJsonUtil.typeNameOf(cls))) {
        return cls;
      }
    }
    return null;
  }

  @MethodAnnotation
  protected void copyFields(SwaggerSchema copyFrom) {
    ref = copyFrom.ref;
    type = copyFrom.type;
    items = copyFrom.items == null ? null : new SwaggerSchema(copyFrom.items, null);
    description = copyFrom.description;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new SwaggerSchema(this, null);
  }
}
