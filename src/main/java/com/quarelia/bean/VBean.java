package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type.
 */
public class VBean extends Bean {

    public VBean() {
    }

    @Override
    public VBean copyBean() {
        return (VBean) super.copyBean();
    }

    public boolean beanEquals(final VBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsFiltered(final VBean other, final VBeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
