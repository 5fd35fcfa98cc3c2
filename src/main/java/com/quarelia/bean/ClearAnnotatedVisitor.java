/*
 * Bean visitor that sets to null, on the parent bean passed with each visit, every field carrying
 * FieldTagOne, and leaves other fields unchanged.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;

/**
 * Clears the values of visited fields annotated with {@link FieldTagOne}.
 */
class ClearAnnotatedVisitor extends BeanVisitor<PropertyPath> {

    final Bean target;

    ClearAnnotatedVisitor(final Bean bean) {
        super();
        this.target = bean;
    }

    @Override
    public boolean visitField(final Bean parent, final Field field, final Object actualValue, final PropertyPath property) {
        if (!field.isAnnotationPresent(FieldTagOne.class)) {
            // nothing
        } else {
            parent.setFieldValue(field, (Object) null);
        }
        // Returning true for every field lets the walk go on after each visit, whether or not the
        // field was cleared.
        return true;
    }

}
