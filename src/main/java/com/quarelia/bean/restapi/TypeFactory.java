/*
 * Builds the BeanType that describes a given reflected field.
 */
package com.quarelia.bean.restapi;

import java.lang.reflect.Field;

public interface TypeFactory {

    BeanType createType(Field field);
}
