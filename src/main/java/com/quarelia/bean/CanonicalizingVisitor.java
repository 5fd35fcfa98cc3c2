package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Walks a bean alongside a reference bean and, wherever a value equals the reference's value without being the
 * same object, puts the reference's object in its place, so that equal parts end up shared.
 */
class CanonicalizingVisitor extends WeakEntry<ThrowingBuilder> {

    private static boolean isCanonical(final Object child, final Object childRef) {
        return child == childRef || !BeanUtils3.deepEquals(child, childRef);
    }

    @Override
    public void visitField(final Bean bean, final Bean beanRef, final Field field, final Object child, final Object childRef) {
        if (beanRef != null && !isCanonical(child, childRef)) {
            bean.setFieldValue(field, childRef);
        }
    }

    @Override
    protected void visitArrayElement(final Object[] a, final Object[] aRef, final int i, final Object child, final Object childRef) {
        if (aRef != null && !isCanonical(child, childRef)) {
            a[i] = childRef;
        }
    }

    @Override
    protected void visitMapEntry(final Map m, final Map mRef, final Object key, final Object value, final Object valueRef) {
        if (mRef != null && mRef.containsKey(key) && !isCanonical(value, valueRef)) {
            m.put(key, valueRef);
        }
    }

    @Override
    protected void visitListElement(final List l, final List lRef, final int index, final Object child, final Object childRef) {
        if (lRef != null && index < lRef.size() && !isCanonical(child, childRef)) {
            l.set(index, childRef);
        }
    }
}
