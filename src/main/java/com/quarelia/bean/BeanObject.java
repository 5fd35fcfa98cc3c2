/*
 * Adds more names for one field comparison, each passing this bean, the other bean and a filter to
 * BeanUtils3.beanEquals; the one-argument forms pass null. The filtered forms take a NestedFilter,
 * which also accepts a BeanFilter because BeanFilter extends it. One form converts a FieldFilter
 * first. These overloads apply only where the argument's static type is BeanObject; where an
 * inherited form of the same name exists, it delegates the same way.
 */
package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type.
 */
public class BeanObject<T> extends BeanInterface<T> {

    public BeanObject() {
    }

    public boolean beanEquals(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean contentEquals(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean deepEquals(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsBean(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsDeep(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsValue(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqual(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEquivalent(final BeanObject other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean beanEquals(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * This is the only conversion in the class. A null FieldFilter stays null, and any other is
     * turned by toFilter into the filter that is passed on, so beanEquals never receives the
     * FieldFilter itself.
     */
    public boolean beanEqualsFiltered(final BeanObject other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean contentEquals(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * With a BeanFilter argument, this overload wins over the NestedFilter one below because it is
     * the more specific; both delegate identically.
     */
    public boolean equalsFiltered(final BeanObject other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithNested(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualNested(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean filteredEquals(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEquivalentNested(final BeanObject other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
