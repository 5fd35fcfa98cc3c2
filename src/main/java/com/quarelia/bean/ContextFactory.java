/*
 * Task whose call returns a copy of the holder's model, made by BeanUtils3.copy when call runs
 * rather than when the task is built.
 */
package com.quarelia.bean;

import com.quarelia.util.ResultTask2;

class ContextFactory<MODEL extends Provider<?>> extends ResultTask2<MODEL> {
    final ModelHolder<MODEL> owner;
    ContextFactory(ModelHolder<MODEL> mh) { owner = mh; }
    @Override public MODEL call() { return BeanUtils3.copy(owner.model); }
}
