package com.quarelia.bean;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks two trees of beans side by side, such as a bean before and after a change: each pair of beans, then each
 * bean field of the left bean's class (of the right bean's where the left one is missing) with the values that the
 * two beans hold in it, then the pairs of beans that those values hold, alone, at the same index of a list or an
 * array, or under the same key of a map. Either side may be missing.
 * <p>
 * A walker overrides the hooks that it needs; each hook hands on to the next under its other name, and the last
 * one returns true. A hook that returns false stops the walk from going into that pair or that field's values.
 * <p>
 * A walk builds the paths of the pairs and fields from the path that it starts with only when it is asked to;
 * otherwise the hooks receive null.
 *
 * @param <P> the type of the paths that the walk hands to the hooks
 */
public abstract class ObjectWalker<P extends BeanPath<P>> {

    protected ObjectWalker() {
    }

    // --- walks ---

    /**
     * Walks two trees side by side, starting at the given path.
     */
    public static <P extends BeanPath<P>> void walk(final Object left, final Object right, final ObjectWalker<P> walker,
            final P path) {
        walkImpl(left, right, walker, path, true);
    }

    /**
     * Walks two trees side by side without paths.
     */
    public static <P extends BeanPath<P>> void walk(final Object left, final Object right, final ObjectWalker<P> walker) {
        walkImpl(left, right, walker, null, false);
    }

    /**
     * Walks two trees side by side; without a starting path, no paths are built.
     */
    public static <P extends BeanPath<P>> void walk(final Object left, final Object right, final ObjectWalker<P> walker,
            final boolean withPaths) {
        walkImpl(left, right, walker, null, withPaths);
    }

    /**
     * Walks two trees side by side, starting at the given path, and builds the paths of the fields and items when
     * asked to.
     */
    public static <P extends BeanPath<P>> void walkImpl(final Object left, final Object right,
            final ObjectWalker<P> walker, final P path, final boolean withPaths) {
        walker.walkValues(left, right, path, withPaths);
    }

    private void walkBeans(final Bean left, final Bean right, final P path, final boolean withPaths) {
        final Bean subject = left != null ? left : right;
        if (subject == null || !shouldVisit(left, right, path)) {
            return;
        }
        for (final Field field : BeanUtils3.getFields(subject.getClass())) {
            final P fieldPath = withPaths && path != null ? path.forField(field) : null;
            if (shouldVisitField(left, right, field, valueOf(left, field), valueOf(right, field), fieldPath)) {
                walkValues(valueOf(left, field), valueOf(right, field), fieldPath, withPaths);
            }
        }
    }

    private static Object valueOf(final Bean bean, final Field field) {
        return bean != null && field.getDeclaringClass().isInstance(bean) ? bean.getFieldValue(field) : null;
    }

    private void walkValues(final Object left, final Object right, final P path, final boolean withPaths) {
        if (left instanceof Bean || right instanceof Bean) {
            if ((left == null || left instanceof Bean) && (right == null || right instanceof Bean)) {
                walkBeans((Bean) left, (Bean) right, path, withPaths);
            }
        } else if (left instanceof List || right instanceof List) {
            final List<?> l = left instanceof List ? (List<?>) left : null;
            final List<?> r = right instanceof List ? (List<?>) right : null;
            final int size = Math.max(l == null ? 0 : l.size(), r == null ? 0 : r.size());
            for (int i = 0; i < size; i++) {
                walkValues(l != null && i < l.size() ? l.get(i) : null, r != null && i < r.size() ? r.get(i) : null,
                        withPaths && path != null ? path.atIndex(i) : null, withPaths);
            }
        } else if (isObjectArray(left) || isObjectArray(right)) {
            final int leftLength = isObjectArray(left) ? Array.getLength(left) : 0;
            final int rightLength = isObjectArray(right) ? Array.getLength(right) : 0;
            for (int i = 0; i < Math.max(leftLength, rightLength); i++) {
                walkValues(i < leftLength ? Array.get(left, i) : null, i < rightLength ? Array.get(right, i) : null,
                        withPaths && path != null ? path.atIndex(i) : null, withPaths);
            }
        } else if (left instanceof Map || right instanceof Map) {
            final Map<?, ?> l = left instanceof Map ? (Map<?, ?>) left : null;
            final Map<?, ?> r = right instanceof Map ? (Map<?, ?>) right : null;
            final Set<Object> keys = new LinkedHashSet<Object>();
            if (l != null) {
                keys.addAll(l.keySet());
            }
            if (r != null) {
                keys.addAll(r.keySet());
            }
            int i = 0;
            for (final Object key : keys) {
                walkValues(l == null ? null : l.get(key), r == null ? null : r.get(key),
                        withPaths && path != null ? path.atIndex(i) : null, withPaths);
                i++;
            }
        }
    }

    private static boolean isObjectArray(final Object value) {
        return value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive();
    }

    // --- the hook for a pair of beans, under its several names ---

    public boolean shouldVisit(final Bean left, final Bean right, final P path) {
        return hasTarget(left, right, path);
    }

    public boolean hasTarget(final Bean left, final Bean right, final P path) {
        return true;
    }

    // --- the hook for a field of a pair of beans and its two values, under its several names ---

    public boolean shouldVisitField(final Bean left, final Bean right, final Field field, final Object leftValue,
            final Object rightValue, final P path) {
        return visitField(left, right, field, leftValue, rightValue, path);
    }

    public boolean visitField(final Bean left, final Bean right, final Field field, final Object leftValue,
            final Object rightValue, final P path) {
        return true;
    }
}
