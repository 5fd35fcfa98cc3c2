package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type.
 */
public class BeanInterface extends Bean {

    public BeanInterface() {
    }

    @Override
    public BeanInterface copy() {
        return (BeanInterface) super.copy();
    }

    public boolean equalsBean(final BeanInterface other) {
        return BeanUtils3.beanEquals(this, other, null);
    }
}
