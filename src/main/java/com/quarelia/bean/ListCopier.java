package com.quarelia.bean;

import org.jdom2.Element;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Copies the values of bean fields for the copy constructors of beans: lists, maps, sets and arrays element by
 * element, nested beans through their own copies ({@link BeanUtils3#copyValue(Object)}).
 */
public class ListCopier {

    protected ListCopier() {
    }

    /**
     * Returns a deep copy of a value.
     */
    public static <T> T copy(final T value) {
        return BeanUtils3.copyValue(value);
    }

    /**
     * Returns a deep copy of a list, whose elements are of the given type.
     */
    public static <E> ArrayList<E> copy(final ArrayList<E> list) {
        return BeanUtils3.copyValue(list);
    }

    /**
     * Returns a deep copy of a collection of the second given type, whose elements are of the first given type.
     */
    public static <E, L extends Collection<E>> L copy(final L list) {
        return BeanUtils3.copyValue(list);
    }

    /**
     * Returns a deep copy of a value whose declared type is the given class.
     */
    public static <T> T copy(final Class<?> type, final T value) {
        return BeanUtils3.copyValue(value);
    }

    /**
     * Fills the given clone of an array with copies of the source array's elements, and returns it.
     */
    public static <E> E[] copy(final E[] source, final E[] clone) {
        for (int i = 0; i < source.length; i++) {
            clone[i] = BeanUtils3.copyValue(source[i]);
        }
        return clone;
    }

    public static <T> T copyList(final T list) {
        return copy(list);
    }

    public static <T> T copyMap(final T map) {
        return copy(map);
    }

    public static <T> T deepCopy(final T value) {
        return copy(value);
    }

    public static <T> T deepCopy(final Class<?> type, final T value) {
        return copy(value);
    }

    public static <T> T copyOf(final T value) {
        return copy(value);
    }

    public static <T> T copyOf(final Class<?> type, final T value) {
        return copy(value);
    }

    public static <T> T copyValue(final Class<?> type, final T value) {
        return copy(value);
    }

    public static <T> T copyAs(final Class<?> type, final T value) {
        return copy(value);
    }

    public static <T> T copyObject(final Class<?> type, final T value) {
        return copy(value);
    }

    public static <T> T copyItem(final Class<?> type, final T value) {
        return copy(value);
    }

    /**
     * Returns the text of a field of a bean as it was saved to XML (the child element named after the field),
     * or null when the element holds no such field.
     */
    public static String getValue(final Element element, final String fieldName) {
        return element.getChildText(fieldName);
    }

    public static Object[] copyElements(final Object[] source, final Object[] clone) {
        return copy(source, clone);
    }

    public static <E> E[] copyArray(final E[] source, final E[] clone) {
        return copy(source, clone);
    }

    public static Object[] copyInto(final Object[] source, final Object[] clone) {
        return copy(source, clone);
    }

    public static <T> T getCopy(final T value) {
        return copy(value);
    }

    public static <T> T copyCollection(final T collection) {
        return copy(collection);
    }

    public static Object[] deepCopy(final Object[] source, final Object[] clone) {
        return copy(source, clone);
    }

    /**
     * Returns the text of the named child of an element, or null where it has none.
     */
    public static String findValue(final org.jdom2.Element element, final String name) {
        return element == null ? null : element.getChildText(name);
    }

    /**
     * Returns the value of the named attribute of an element, or null where it has none.
     */
    public static String readAttribute(final org.jdom2.Element element, final String name) {
        return element == null ? null : element.getAttributeValue(name);
    }
}
