/*
 * Labels each BeanType by its signature; the UnionType it is given is stored in outer.
 */
package com.quarelia.bean.restapi;

import com.quarelia.util.AbstractLabeler;

class OuterTypeLabeler extends AbstractLabeler<BeanType> {

    final UnionType outer;

    OuterTypeLabeler(UnionType outer) {
        this.outer = outer;
    }

    @Override
    public String describe(BeanType type) {
        return type.getSignature();
    }

}
