/*
 * Each comparison passes this bean, the other bean and a filter to BeanUtils3.beanEquals and
 * returns its answer unchanged, so the many names differ only in which filter type they accept.
 * The one-argument forms pass a null filter. BeanInterface and BeanObject extend this class and
 * add overloads under the same names, such as equalsBean and equalsDeep, that delegate in the same
 * way. Whichever of these overloads the compiler picks, the same call results.
 */
package com.quarelia.bean;

/**
 * The base of the bean model ({@link Bean}) under the name by which some bean classes extend it, with the
 * comparisons that they declare against this type.
 *
 * @param <T> the concrete bean type
 */
public class BeanInfo<T> extends VBean<T> {

    public BeanInfo() {
    }

    /**
     * The other bean may be any BeanInfo, including an instance of a subclass, and nothing here
     * checks its type before beanEquals runs.
     */
    public boolean equalTo(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsBean(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsConfig(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsDeep(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsLink(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsProvider(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsStrict(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equivalentTo(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEqualTo(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEquivalentTo(final BeanInfo other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /**
     * From here on, the caller's filter is forwarded exactly as given, null included.
     */
    public boolean equalToNested(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsBean(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * This overload takes a NullResultPolicy in place of a BeanFilter. The policy reaches
     * beanEquals unchanged, as the BeanFilter overload above does with its filter.
     */
    public boolean equalsFiltered(final BeanInfo other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsNested(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithFilter(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToNested(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToNested(final BeanInfo other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matchesFiltered(final BeanInfo other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
