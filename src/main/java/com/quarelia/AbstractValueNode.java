/*
 * Provides static helpers that build an ItemReference or a TypeReference holding a given integer
 * index in its i field, a test for whether an object is one of those two types, and the copy
 * constructor and copyInto hook that subclasses chain to.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@BeanOptions(naming = Visibility.INCLUDE, exposure = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public abstract class AbstractValueNode extends AbstractEmptyBean {

    public static ItemReference newNumberNode(int indexId) {
        ItemReference newReference = new ItemReference();
        newReference.i = indexId;
        return newReference;
    }

    public static TypeReference newIndexNode(int indexId) {
        TypeReference newReference = new TypeReference();
        newReference.i = indexId;
        return newReference;
    }

    /**
     * Returns false for null, since instanceof never matches null.
     */
    public static boolean isValueNode(Object o) {
        return o instanceof ItemReference ||
                o instanceof TypeReference;
    }

    public AbstractValueNode() {
    }

    /**
     * The marker is ignored and null is passed on to the superclass.
     */
    public AbstractValueNode(final AbstractValueNode copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
    }

    protected @MethodAnnotation()
    void copyInto(final AbstractValueNode copyFrom) {
        super.assignFrom(copyFrom);
    }
}
