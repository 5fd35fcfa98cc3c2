/*
 * Abstract base for beans that hold no fields at this level. applyChange hands the whole bean and
 * the visitor to BeanTraversal.traverse. valueIterator reads field values through reflection, and
 * equality and hashing compare nothing. A static one-slot Bean array is shared by every subclass;
 * the static block creates it when the class loads unless one is already set.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMethod;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@CopyMethod(value = "_createDeepCopy")
public abstract class DeepCopyBase<T extends DeepCopyBase<T>> extends Bean<T> implements Visitable {
    /**
     * Shared by all instances and all subclasses, so setHolder replaces it for every one of them.
     */
    private static com.quarelia.bean.Bean[] holder;

    @Override
    public boolean applyChange(BlockVisitor visitor) throws FilterException {
        return BeanTraversal.traverse(this, visitor);
    }

    /** Whether the change concerns the bean (the settings or fields it names); a bean with no references is concerned by none. */
    public boolean accepts(final ChangeEvent2 change) {
        return false;
    }

    /** The values of the bean's fields, in field order. */
    protected java.util.Iterator<?> valueIterator() {
        // Values are read once into a new list, so changes made to the bean after the call do not
        // show in the iterator.
        final java.util.List<Object> values = new java.util.ArrayList<Object>();
        for (final java.lang.reflect.Field field : getBeanFields()) {
            values.add(getFieldValue(field));
        }
        return values.iterator();
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        DeepCopyBase other = (DeepCopyBase) obj;
        // No fields are compared here, so any two instances count as equal.
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        DeepCopyBase other = (DeepCopyBase) obj;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hashCode = 1;
        return hashCode;
    }

    public static void setHolder(com.quarelia.bean.Bean[] holder) {
        DeepCopyBase.holder = holder;
    }

    public static com.quarelia.bean.Bean[] getHolder() {
        return holder;
    }

    static {
        if (getHolder() == null) setHolder(new com.quarelia.bean.Bean[1]);
    }

}
