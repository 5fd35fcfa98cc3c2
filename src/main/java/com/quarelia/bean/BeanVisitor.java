package com.quarelia.bean;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Walks a tree of beans: each bean, then each of its bean fields, then the beans that the field holds, alone or in
 * an array, a collection or the values of a map.
 * <p>
 * A visitor overrides the hooks that it needs. A bean class names them in several ways; each hook hands on to the
 * next under its other names, and the last one returns true. A hook that returns false stops the walk from going
 * into that bean or that field's value.
 * <p>
 * The path of each bean and field is built from the path that the walk starts with; a walk that starts without one
 * builds none, so visitors whose path type cannot be built (such as {@link ThrowingBuilder}) receive null.
 *
 * @param <P> the type of the paths that the walk hands to the hooks
 */
public abstract class BeanVisitor<P extends BeanPath<P>> {

    /** The shared defaults table; unset unless a loading class installs one. */
    private static String[] defaults;

    protected BeanVisitor() {
    }

    public static String[] getDefaults() {
        return BeanVisitor.defaults;
    }

    public static void setDefaults(final String[] table) {
        BeanVisitor.defaults = table;
    }

    // --- walks ---

    /**
     * Walks the tree under a bean, or under the beans of an array, a collection or a map, without paths.
     */
    public static <P extends BeanPath<P>> void visit(final Object root, final BeanVisitor<P> visitor) {
        visit(root, visitor, null);
    }

    /**
     * Walks the tree under a bean, or under the beans of an array, a collection or a map, starting at the given
     * path.
     */
    public static <P extends BeanPath<P>> void visit(final Object root, final BeanVisitor<P> visitor, final P path) {
        visitor.walkValue(root, path);
    }

    public static <P extends BeanPath<P>> void walk(final Object root, final BeanVisitor<P> visitor) {
        visit(root, visitor, null);
    }

    private void walkBean(final Bean bean, final P path) {
        if (!visitBean(bean, path)) {
            return;
        }
        for (final Field field : BeanUtils3.getFields(bean.getClass())) {
            final P fieldPath = path == null ? null : path.forField(field);
            if (visitBeanField(bean, field, bean.getFieldValue(field), fieldPath)) {
                walkValue(bean.getFieldValue(field), fieldPath);
            }
        }
    }

    private void walkValue(final Object value, final P path) {
        if (value == null) {
            return;
        }
        if (value instanceof Bean) {
            walkBean((Bean) value, path);
        } else if (value.getClass().isArray()) {
            if (!value.getClass().getComponentType().isPrimitive()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    walkValue(Array.get(value, i), path == null ? null : path.atIndex(i));
                }
            }
        } else if (value instanceof Iterable) {
            int i = 0;
            for (final Object item : (Iterable<?>) value) {
                walkValue(item, path == null ? null : path.atIndex(i));
                i++;
            }
        } else if (value instanceof Map) {
            int i = 0;
            for (final Object item : ((Map<?, ?>) value).values()) {
                walkValue(item, path == null ? null : path.atIndex(i));
                i++;
            }
        }
    }

    // --- the hook for a bean, under its several names ---

    public boolean visitBean(final Bean bean, final P path) {
        return visit(bean, path);
    }

    public boolean visit(final Bean bean, final P path) {
        return validate(bean, path);
    }

    public boolean validate(final Bean bean, final P path) {
        return true;
    }

    // --- the hook for a field of a bean and its value, under its several names ---

    public boolean visitBeanField(final Bean bean, final Field field, final Object value, final P path) {
        return visitField(bean, field, value, path);
    }

    public boolean visitField(final Bean bean, final Field field, final Object value, final P path) {
        return visit(bean, field, value, path);
    }

    public boolean visit(final Bean bean, final Field field, final Object value, final P path) {
        return checkField(bean, field, value, path);
    }

    public boolean checkField(final Bean bean, final Field field, final Object value, final P path) {
        return filterField(bean, field, value, path);
    }

    public boolean filterField(final Bean bean, final Field field, final Object value, final P path) {
        return accept(bean, field, value, path);
    }

    public boolean accept(final Bean bean, final Field field, final Object value, final P path) {
        return validateField(bean, field, value, path);
    }

    public boolean validateField(final Bean bean, final Field field, final Object value, final P path) {
        return true;
    }
}
