/*
 * Adds comparison methods that take a BaseBean as the other side, each one a call to
 * BeanUtils3.beanEquals with this bean, the other bean and a filter. The one-argument forms pass
 * no filter, so every field takes part. The two-argument forms hand their filter on as it is, but
 * a FieldFilter is first turned into a filter by toFilter().
 */
package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type.
 */
public class BaseBean<T> extends BeanObject<T> {

    public BaseBean() {
    }

    public boolean contentEquals(final BaseBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsBean(final BaseBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsDeep(final BaseBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqual(final BaseBean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean contentEqualsFiltered(final BaseBean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * A null FieldFilter is checked before toFilter() is called, so it compares like the
     * unfiltered forms instead of failing.
     */
    public boolean equalsFiltered(final BaseBean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean equalsFiltered(final BaseBean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqual(final BaseBean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean nestedContentEquals(final BaseBean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
