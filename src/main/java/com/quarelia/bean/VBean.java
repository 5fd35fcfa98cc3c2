package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type. The bean classes below {@link BeanInfo} are of this type too,
 * so that their comparisons and copies, declared against {@code VBean}, take one another.
 *
 * @param <T> the concrete bean type
 */
public class VBean<T> extends Bean<T> {

    public VBean() {
    }

    public boolean beanEquals(final VBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsFiltered(final VBean other, final VBeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
