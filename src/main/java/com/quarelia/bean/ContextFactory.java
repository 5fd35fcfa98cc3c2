package com.quarelia.bean;

import com.quarelia.util.ResultTask2;

class ContextFactory extends ResultTask2 {
    final ModelHolder owner;
    ContextFactory(ModelHolder mh) { owner = mh; }
    @Override public Provider createProvider() { return BeanUtils3.toProvider(owner.model); }
}
