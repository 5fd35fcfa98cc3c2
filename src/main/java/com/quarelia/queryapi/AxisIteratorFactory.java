package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

/**
 * Per-axis wrapper that creates a {@link FieldWalker} bound to a single
 * {@link Axis} when {@link #createIterator()} is invoked.
 */
class AxisIteratorFactory implements RuntimeFlags<Axis> {

    final GridQueryInput spec;

    final Axis axis;

    AxisIteratorFactory(GridQueryInput spec, Axis axis) {
        this.spec = spec;
        this.axis = axis;
    }

    @Override
    public FieldWalker<Axis> getFieldWalker() throws ValidatingRestException {
        return new GroupingDateValidator(this, axis);
    }

}
