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
     * Returns a deep copy of a collection of the first given type, whose elements are of the second given type.
     */
    public static <L extends Collection<E>, E> L copy(final L list) {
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

    public static <E> E[] copyInto(final E[] source, final E[] clone) {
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
     * Reads a list that a bean saved under the given name in its XML element, one item element a value as
     * {@link Bean} writes collections, into a new collection of the given class; returns the fallback where the
     * element has no child of that name. The flags and options of the field's own reader are passed through
     * unused: a list of plain values reads the same whatever they are.
     */
    public static Object readField(final SerializerOptions options, final Element element, final String name,
            final Class<?> itemType, final boolean flag, final Object option, final boolean flag2, final boolean flag3,
            final Class<?> collectionType, final Object fallback)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        final Element child = element == null ? null : element.getChild(name);
        if (child == null) {
            return fallback;
        }
        final Collection<Object> values = collectionType == null || collectionType.isInterface()
                || java.lang.reflect.Modifier.isAbstract(collectionType.getModifiers())
                ? new ArrayList<Object>() : Bean.newCollection(collectionType);
        for (final Element item : child.getChildren()) {
            values.add(Bean.readItem(itemType, item, options));
        }
        return values;
    }

    /**
     * Writes a list under the given name into a bean's XML element, one item element a value, as
     * {@link #readField} reads it back; nothing is written for a null list. The owner, flags and options of the
     * field's own writer are passed through unused.
     */
    public static void writeField(final SerializerOptions options, final Element element, final String name,
            final Class<?> itemType, final Bean owner, final boolean flag, final Object option, final Object option2,
            final boolean flag2, final boolean flag3, final Class<?> collectionType, final Collection<?> values) {
        if (values == null) {
            return;
        }
        final Element child = new Element(name);
        for (final Object item : values) {
            child.addContent(Bean.toItemElement(item, options));
        }
        element.addContent(child);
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

    /**
     * Returns a secret as it is written out under the given settings: encoded with their codec where secrets are
     * encrypted, else as it is.
     */
    public static String transform(final SecurityConfig config, final String secret) {
        return config.secretsMode == ModuleConfig.ENCRYPT_SECRETS ? config.formatter.formatLabel(secret) : secret;
    }

    /**
     * Returns a secret as it was before {@link #transform(SecurityConfig, String)}: decoded with the settings' codec
     * where secrets are encrypted, else as it is.
     */
    public static String reverse(final SecurityConfig config, final String written) {
        return config.secretsMode == ModuleConfig.ENCRYPT_SECRETS ? config.formatter.resolveLabel(written) : written;
    }

    /**
     * Writes the bean to the writer, only the fields that the filter accepts (a hash of a block's settings,
     * WorkflowModelSync).
     */
    public static void writeBean(final com.quarelia.util.ObjectWriter writer, final Object bean, final FieldFilter fields) {
        writer.reset(fields);
        writer.writeValue(bean);
    }
}
