/*
 * Functional interface that maps a bean to any object value, so it can be given as a lambda.
 */
package com.quarelia.bean;

@FunctionalInterface
public interface Converter {
    Object convert(final Bean bean);
}
