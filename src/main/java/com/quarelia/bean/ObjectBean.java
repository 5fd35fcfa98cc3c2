/*
 * A bean wrapping one arbitrary Object, where equality, hashing and copying of that value are
 * delegated to BeanUtils3 and ListCopier helpers. The filtered and unfiltered equality checks
 * share the same null and class rules and differ only in which comparison helper they call.
 */
package com.quarelia.bean;

@Marker
public final class ObjectBean extends Bean<ObjectBean> {
    public Object object;
    
    public ObjectBean() {
        super();
    }
    
    public ObjectBean(Object object) {
        super();
        this.object = object;
    }

    @Override
    @GeneratedMethod
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        ObjectBean other = (ObjectBean) obj;
        // Equal when both references are identical, including both null; otherwise both must be
        // non-null, of exactly the same runtime class, and pass the filtered value comparison.
        if (this.object != other.object && (this.object == null || other.object == null
                || this.object.getClass() != other.object.getClass()
                || !BeanUtils3.equalValues(this.object, other.object, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean equalsBean(Bean obj) {
        ObjectBean other = (ObjectBean) obj;
        // Same null and exact-class rules as equalsFiltered, but uses the unfiltered comparison
        // helper.
        if (this.object != other.object && (this.object == null || other.object == null
                || this.object.getClass() != other.object.getClass()
                || !BeanUtils3.valuesEqual(this.object, other.object))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Follows the usual field-by-field pattern: seed 1, times 31, plus the helper's hash of
        // the wrapped value.
        return 1 * 31 + BeanUtils3.deepHash(this.object);
    }

    /**
     * The marker argument only selects this overload; copyBean passes null for it.
     */
    public ObjectBean(ObjectBean copyFrom, CopyMarker marker) {
        // A null source stays null; otherwise the value is copied through ListCopier with Object
        // as the declared type.
        this.object = copyFrom.object == null ? null : ListCopier.copy(Object.class, copyFrom.object);
    }

    @GeneratedMethod
    protected void copyFieldsFrom(ObjectBean copyFrom) {
        this.object = copyFrom.object == null ? null : ListCopier.copy(Object.class, copyFrom.object);
    }

    @Override
    @GeneratedMethod
    public Bean copyBean() {
        return new ObjectBean(this, null);
    }
    
}
