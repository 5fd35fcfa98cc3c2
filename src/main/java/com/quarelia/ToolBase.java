/*
 * Abstract base bean with no fields of its own, whose copy constructor and copyFieldsFrom only
 * forward to the superclass. BeanOptions excludes it from serialization, deserialization and
 * exposure while keeping naming included.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.INCLUDE)
public abstract class ToolBase extends AbstractEmptyBean {
    public ToolBase() {
    }
    public ToolBase(ToolBase copyFrom, ArgumentHolder marker) {
        super(copyFrom,null);
    }
    @MethodAnnotation
    protected void copyFieldsFrom(ToolBase copyFrom) {
        super.assignFrom (copyFrom);
    }
}
