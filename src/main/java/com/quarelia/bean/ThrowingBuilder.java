/*
 * BeanPath subclass in which every overridden operation, toString included, throws
 * IllegalStateException; its private constructor allows no instance to be created outside this
 * class.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

public class ThrowingBuilder extends BeanPath<ThrowingBuilder> {

    private ThrowingBuilder() {
    }
    
    @Override
    public String toString() {
        // Because toString throws too, string concatenation or logging of an instance fails as
        // well.
        throw new IllegalStateException();
    }
    
    @Override
    public ThrowingBuilder forField(Field field) {
        throw new IllegalStateException();
    }
    
    @Override
    public ThrowingBuilder atIndex(int index) {
        throw new IllegalStateException();
    }

    @Override
    public ThrowingBuilder atIndexClose(int index) {
        throw new IllegalStateException();
    }

    @Override
    public ThrowingBuilder atIndexOpen(int index) {
        throw new IllegalStateException();
    }

}
