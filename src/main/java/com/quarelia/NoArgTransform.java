package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The table step of a no-argument action ({@link NoArgAction}): a step with no settings of its own, which the action
 * view copies to run ({@link PipelineStep#createExecutor()}).
 */
public class NoArgTransform extends TableOperation<NoArgTransform> {

    public NoArgTransform() {
    }

    /** Copy constructor; the step holds no fields of its own. */
    public NoArgTransform(NoArgTransform copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new NoArgTransform(this, null);
    }
}
