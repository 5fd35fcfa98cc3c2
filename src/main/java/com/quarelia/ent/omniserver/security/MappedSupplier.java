/*
 * Task whose call applies the mapper to the holder's value at call time, not at construction, and
 * wraps the result with BeanUtils3.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ResultTask2;

import java.util.function.Function;

class MappedSupplier extends ResultTask2 {

    final ValueHolder source;
    final Function mapper;

    MappedSupplier(ValueHolder source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }
    @Override
    public Object call() {
        return BeanUtils3.wrap(this.mapper.apply(this.source.value));
    }
}
