package com.quarelia.bean;

import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type. It is a {@link ReflectiveBean}: the scheduler's action settings
 * (ChainableActionBean) come to the REST data sources as the edited rows.
 */
public class BeanBase extends ReflectiveBean {

    public BeanBase() {
    }

    public boolean equalsBean(final BeanBase other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsDeep(final BeanBase other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsFiltered(final BeanBase other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final BeanBase other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean equalsFiltered(final BeanBase other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
