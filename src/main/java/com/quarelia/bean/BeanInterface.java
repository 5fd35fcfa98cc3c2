package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type. The names stand in one line (BeanInfo, BeanInterface,
 * BeanObject, BaseBean, ReflectiveBean), so that a bean class may name any of them as its base.
 *
 * @param <T> the concrete bean type
 */
public class BeanInterface<T> extends BeanInfo<T> {

    public BeanInterface() {
    }

    public boolean equalsBean(final BeanInterface other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsNested(final BeanInterface other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
