/*
 * Abstract holder for a value of type E that subclasses load from a bean of type B and describe
 * with a count and a Registry result kind.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.AddressProvider;
import com.quarelia.util.Registry;

public abstract class ValueHolder2<E extends AddressProvider, B extends Bean<B>> {

    /**
     * Nothing in this class assigns it; getValue returns whatever a subclass stored, or null.
     */
    protected E value;

    public E getValue() {
        return value;
    }

    protected abstract E loadValue(B bean) throws Exception;

    public abstract Integer getCount();

    public abstract Registry getResultKind();
}
