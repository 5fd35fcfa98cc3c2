/*
 * Gives every bean its reflective behaviour: the field list from getBeanFields drives the XML
 * form, the positional writer form, the shallow copy, the description and digests, and the
 * ordering. Writing runs down a chain of steps from resolve to writeElement, and reading down one
 * from load to loadFromXml; each step only calls the next, so a subclass may override any of them
 * and the overridden step takes over everything below it. Deep copies and comparisons go to
 * BeanUtils3 under many names that differ only in the filter they pass. The static part holds
 * tables that loading classes install through many setters, most of which replace the one name
 * table.
 */
package com.quarelia.bean;

import com.quarelia.util.AppException;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.res.Resource;

import org.jdom2.Element;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the bean model: a bean is an object whose public, non-static, non-transient fields are its state.
 * <p>
 * Beans are compared, hashed and copied field by field ({@link BeanUtils3}); a subclass writes its own
 * comparison and copy methods where it needs them. Every name under which the tree compares two beans,
 * with or without a filter for the nested beans, and every name under which it copies one, is declared
 * here with the reflective behaviour.
 * <p>
 * The class also holds the shared tables that the classes of the tree register while they load, and the slot
 * of the registry bean of the running program ({@link #getRegistryInstance()}), which starts set and keeps its readers on
 * their plain path.
 *
 * @param <T> the concrete bean type
 */
public class Bean<T> implements BeanSerializer<T>, Comparable, Credentials, BeanItem, Registry {

    /** The shared name table, as the last loading class registered it. */
    private static String[] names;

    /** The name table of {@link Credentials}; it starts set (empty), which keeps its readers on their plain path. */
    static String[] credentialNames = new String[0];

    /** The marker table ({@link #getMarkers()}); it starts set (empty), which keeps its readers on their plain path. */
    private static String[] markers = new String[0];

    /** The shared token table; it starts set (empty), which keeps its readers on their plain path. */
    private static final FlowToken[] tokens = new FlowToken[0];

    /** The shared key table; unset unless a loading class installs one. */
    private static int[] keyTable;

    /** The shared bean table; unset unless a loading class installs one. */
    private static Bean[] beanTable;

    /** The shared cache table; it starts set (empty), which keeps its readers on their plain path. */
    private static final Object[] cache = new Object[0];

    /** The registry bean of the running program; it starts set, which keeps its readers on their plain path. */
    private static Bean registryInstance = new Bean();

    /** The shared entry table; unset unless a loading class installs one. */
    private static BeanEntry[] entries;

    /**
     * Does nothing: a bean's state lies in the fields of its subclass, and the defaults those
     * fields get there stay in place when writeElement leaves a null field out and loadFromXml
     * finds no child for it.
     */
    public Bean() {
    }

    /**
     * Returns the registry bean of the running program, or null when the slot is empty.
     */
    public static Bean getRegistryInstance() {
        // Hands out the slot itself, which starts as a plain Bean with no fields of its own;
        // setRegistryInstance(String[]) replaces the name table and leaves this slot as it is.
        return Bean.registryInstance;
    }

    /**
     * Returns the shared cache table (set from the start).
     */
    public static Object getCache() {
        // Returns the same empty final array on every call, typed as Object, so callers have to
        // cast it to use it as an array.
        return Bean.cache;
    }

    /**
     * Returns a copy of the given bean, or null for null.
     */
    public static Bean copy(final Bean bean) {
        // Dispatches to the instance copy(), so a subclass that overrides copy() decides what this
        // returns as well.
        return bean == null ? null : bean.copy();
    }

    /**
     * Registers the shared name table.
     */
    public static void registerNames(final String[] table) {
        // Stores the caller's array itself, so later changes to its elements show through every
        // name getter; each call replaces the table the last one set, and a null table makes the
        // getters return null again.
        Bean.names = table;
    }

    // --- fields ---

    /**
     * Returns the bean fields of this bean's class, in declaration order from the base class down.
     */
    public List<Field> getFields() {
        // Answers with BeanUtils3's list for the runtime class. writeElement, loadFromXml,
        // save(ObjectWriter), shallowCopy, compareTo, getFieldValues and isSurfaced all reach it
        // through getBeanFields, so an override here changes what they walk; the BeanUtils3 copy
        // and comparison calls are given only the beans, not this list.
        return BeanUtils3.getFields(getClass());
    }

    /**
     * Whether this bean stands at the root of a tree of beans, rather than inside another bean; false unless a
     * subclass says so.
     */
    public boolean isRoot() {
        return false;
    }

    /** Whether this bean holds bulk data (rows of records) rather than settings; false unless a subclass says so. */
    public boolean isBulkData() {
        return false;
    }

    /**
     * Whether this bean stands at the top level of its document: the same question as {@link #isRoot()}, under the
     * name that some beans answer it by (XmlDataset); by default the answer of isRoot().
     */
    public boolean isTopLevel() {
        // An override of isRoot() changes this answer too, unless a subclass overrides
        // isTopLevel() on its own.
        return isRoot();
    }

    /**
     * Whether the field is one of this bean's fields (public, not static, not transient), which
     * copies and comparisons walk; other fields stay hidden.
     */
    public boolean isSurfaced(final Field field) {
        // A linear search of the field list that compares by Field.equals (declaring class, name
        // and type), so a field of the same name declared by another class does not count.
        return getFields().contains(field);
    }

    /**
     * Returns the value of one of this bean's fields.
     */
    public Object getFieldValue(final Field field) {
        return BeanUtils3.getFieldValue(this, field);
    }

    /**
     * Sets one of this bean's fields.
     *
     * @throws AppException when the value does not fit the field
     */
    public void setField(final Field field, final Object value) throws AppException {
        try {
            // The model's fields are public, but a reflective set on a public field of a class
            // that is not itself public can still be refused from another package unless access is
            // granted first.
            field.setAccessible(true);
            field.set(this, value);
        } catch (final IllegalAccessException | IllegalArgumentException e) {
            // Both the access failure and a value of the wrong type, such as a String for an int
            // field, turn into one AppException whose message starts with the field's name, so
            // callers handle a single checked exception.
            throw new AppException(field.getName() + ": " + e.getMessage());
        }
    }

    public Object getValue(final Field field) {
        // Another name for getFieldValue, so a subclass override of getFieldValue changes this as
        // well.
        return getFieldValue(field);
    }

    /**
     * Returns the value of a field when this bean has it, or null when the bean is of a class without the field.
     */
    public Object lookupFieldValue(final Field field) {
        // Returns null both for a field of another class and for a field whose value is null, so
        // the result alone cannot tell the two apart; the test uses the declaring class, so fields
        // inherited from a base class are found.
        return field.getDeclaringClass().isInstance(this) ? getFieldValue(field) : null;
    }

    /**
     * Sets one of this bean's fields; as {@link #setFieldValue(Field, Object)}.
     */
    public void set(final Field field, final Object value) {
        // Unlike setField, failures come back unchecked: an access failure as
        // IllegalStateException and a value of the wrong type as the IllegalArgumentException of
        // Field.set.
        setFieldValue(field, value);
    }

    /**
     * Whether a field is one of this bean's fields, the ones that it saves, copies and compares.
     */
    public boolean isTracked(final Field field) {
        // The same linear search as isSurfaced; both answer from getFields, so an override there
        // changes both.
        return getFields().contains(field);
    }

    /**
     * Whether a field is one of this bean's fields and can be set.
     */
    public boolean isSettable(final Field field) {
        // A final field counts as tracked but not as settable, so a caller that filters by this
        // leaves final fields as the constructor set them.
        return isTracked(field) && !Modifier.isFinal(field.getModifiers());
    }

    /**
     * The hook that the XML, writer, shallow-copy and ordering code walk; by default the list from
     * getFields.
     */
    public List<Field> getBeanFields() {
        return getFields();
    }

    /**
     * Sets one of this bean's fields.
     */
    public void setFieldValue(final Field field, final Object value) {
        try {
            // Access is granted for the same reason as in setField, so public fields of a class
            // that is not public can be set.
            field.setAccessible(true);
            field.set(this, value);
        } catch (final IllegalAccessException e) {
            // Only an access failure is caught; an IllegalArgumentException from a value that does
            // not fit the field reaches the caller unchanged.
            throw new IllegalStateException(field.toString(), e);
        }
    }

    /**
     * Returns this bean's field values by field name, in field order.
     */
    public Map<String, Object> getFieldValues() {
        // A LinkedHashMap keeps the field order for describeFields and the digests built on it; if
        // two fields share one name, the later value replaces the earlier one and keeps the
        // earlier's place.
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (final Field f : getFields()) {
            map.put(f.getName(), getFieldValue(f));
        }
        return map;
    }

    /**
     * Returns a text that names this bean's class and its field values.
     */
    public String describeFields() {
        // Each value goes through describeValue before the map becomes text, so a bean of a class
        // named Point with fields x = 1 and y = 2 reads Point{x=1, y=2}, and nested beans show
        // with their own class name and fields.
        final Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (final Map.Entry<String, Object> entry : getFieldValues().entrySet()) {
            map.put(entry.getKey(), describeValue(entry.getValue()));
        }
        return getClass().getSimpleName() + map;
    }

    private static Object describeValue(final Object value) {
        // Nested beans recurse into their own description, so the beans described must not reach
        // themselves again through their fields, or the recursion does not end.
        if (value instanceof Bean) {
            return ((Bean<?>) value).describeFields();
        }
        // Arrays become lists because an array's own text is its type and identity hash, which
        // differs for equal contents and would change the digests of getBinaryId and computeMd5;
        // an int[] holding 1 and 2 reads [1, 2].
        if (value != null && value.getClass().isArray()) {
            final List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(describeValue(Array.get(value, i)));
            }
            return items;
        }
        // Items keep the collection's iteration order, so two sets with the same items may still
        // give different texts when they iterate differently.
        if (value instanceof Collection) {
            final List<Object> items = new ArrayList<Object>();
            for (final Object item : (Collection<?>) value) {
                items.add(describeValue(item));
            }
            return items;
        }
        // Keys and values are both described, and the LinkedHashMap keeps the source map's
        // iteration order.
        if (value instanceof Map) {
            final Map<Object, Object> map = new LinkedHashMap<Object, Object>();
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(describeValue(entry.getKey()), describeValue(entry.getValue()));
            }
            return map;
        }
        // Other values stay as they are and lend their own toString() to the text; null reads
        // null.
        return value;
    }

    /**
     * Returns a digest of this bean's description: equal for beans of one class with equal values.
     */
    public byte[] getBinaryId() {
        try {
            // Every Java platform must offer SHA-256, so the catch below is not expected to run;
            // the 32-byte result depends on the class's simple name and the text of every field
            // value.
            return MessageDigest.getInstance("SHA-256").digest(describeFields().getBytes(StandardCharsets.UTF_8));
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether this bean is written out under the given options.
     */
    protected boolean shouldSerialize(final SerializerOptions options) {
        // True by default, so every non-null nested bean is written; writeElement asks the nested
        // value, not the bean that holds it.
        return true;
    }

    /**
     * Whether the field exclusions of the given options ({@link SerializerOptions#exclusions}) may leave out fields
     * of this bean when it is written.
     */
    protected boolean isFilterable(final SerializerOptions options) {
        // When this answers false, writeElement writes every field that has a value even though
        // options.exclusions is set.
        return true;
    }

    /**
     * Whether this bean is written in the compact form.
     */
    protected boolean isCompact() {
        return false;
    }

    // --- XML form: one child element a field, named by its alias or its name ---

    /**
     * Returns this bean as an element: a child a field that holds a value, with the text of a simple value, the
     * element of a nested bean, or the items of an array or a collection.
     */
    @Override
    public NamedElement resolve(final SerializerOptions options) {
        // The top of the write chain: resolve, saveToXml, serialize, save, toXml, saveToElement,
        // writeXml, toElement, toSnapshot and prepareForSave each call only the next, down to
        // writeElement. A subclass overrides the step its callers reach; calling a lower step
        // directly skips any override of a higher one.
        return saveToXml(options);
    }

    /**
     * The step of {@link #resolve(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement saveToXml(final SerializerOptions options) {
        return serialize(options);
    }

    /**
     * The step of {@link #saveToXml(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement serialize(final SerializerOptions options) {
        return save(options);
    }

    /**
     * The step of {@link #serialize(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement save(final SerializerOptions options) {
        // This save takes SerializerOptions; the save that takes an ObjectWriter is a separate
        // overload that writes the positional form.
        return toXml(options);
    }

    /**
     * The step of {@link #save(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement toXml(final SerializerOptions options) {
        return saveToElement(options);
    }

    /**
     * The step of {@link #toXml(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement saveToElement(final SerializerOptions options) {
        return writeXml(options);
    }

    /**
     * The step of {@link #saveToElement(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement writeXml(final SerializerOptions options) {
        return toElement(options);
    }

    /**
     * The step of {@link #writeXml(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement toElement(final SerializerOptions options) {
        return toSnapshot(options);
    }

    /**
     * The step of {@link #toElement(SerializerOptions)} that a bean class overrides under this name: writes the element.
     */
    public NamedElement toSnapshot(final SerializerOptions options) {
        // An override of prepareForSave that sets the saved-only fields runs before writeElement
        // reads them, as long as it ends by calling the inherited step.
        return prepareForSave(options);
    }

    /**
     * The step of {@link #toSnapshot(SerializerOptions)} that a bean class overrides under this name (to set the
     * fields that only the saved form holds): writes the element.
     */
    public NamedElement prepareForSave(final SerializerOptions options) {
        return writeElement(options);
    }

    /**
     * Writes this bean's element; the step of {@link #toSnapshot(SerializerOptions)} that a bean class overrides.
     */
    public NamedElement writeElement(final SerializerOptions options) {
        // Starts from the element nameElement gives, so an override of nameElement changes the
        // outer element while the field children stay the same.
        final NamedElement element = nameElement(options);
        for (final Field field : getBeanFields()) {
            // A field is left out only when exclusions are set, this bean lets them apply and the
            // exclusions do not accept the field; with exclusions null every field goes on to the
            // value checks.
            if (options.exclusions != null && isFilterable(options) && !options.exclusions.accepts(field)) {
                continue;
            }
            final Object value = getFieldValue(field);
            // A null value writes no child, and loadFromXml then keeps whatever value that field
            // already has; a nested bean whose shouldSerialize answers false is left out the same
            // way.
            if (value == null || value instanceof Bean && !((Bean<?>) value).shouldSerialize(options)) {
                continue;
            }
            // A value that writes itself gets this bean, the field, the options and the outer
            // element and adds what it needs; no child is made here for it.
            if (value instanceof XmlFieldLoader) {
                ((XmlFieldLoader) value).loadFromSource(this, field, options, element);
                continue;
            }
            // The child's tag comes from BeanUtils3.defaultName, the same call loadFromXml uses to
            // find it again, so both sides must keep using that one name.
            final Element child = new Element(BeanUtils3.defaultName(field));
            // Array and collection items each become a child of their own, in order; an empty
            // array or collection still writes an empty child, which reads back as an empty array
            // or collection.
            if (value.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(value); i++) {
                    child.addContent(toItemElement(Array.get(value, i), options));
                }
            } else if (value instanceof Collection) {
                for (final Object item : (Collection<?>) value) {
                    child.addContent(toItemElement(item, options));
                }
            } else if (value instanceof Map) {
                // Each key and value pair becomes an entry element with two children, the key
                // first; the reader takes only entries with exactly two children.
                for (final Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    final Element pair = new Element(ENTRY_TAG);
                    pair.addContent(toItemElement(entry.getKey(), options));
                    pair.addContent(toItemElement(entry.getValue(), options));
                    child.addContent(pair);
                }
            } else if (value instanceof BeanSerializer) {
                child.addContent(((BeanSerializer<?>) value).resolve(options));
            } else {
                // Any other value is written as text by toText, so enums go by name and other
                // values by String.valueOf.
                child.setText(toText(value));
            }
            element.addContent(child);
        }
        return element;
    }

    /**
     * Returns the empty element that {@link #writeElement(SerializerOptions)} fills, named for this bean.
     */
    public NamedElement nameElement(final SerializerOptions options) {
        // The element's name and attributes come from NamedElement, built from this bean and the
        // options.
        return new NamedElement(this, options);
    }

    /**
     * Returns the MD5 digest of this bean's description as two longs, the first eight bytes and the last eight.
     */
    public long[] computeMd5() {
        try {
            // A ByteBuffer reads big-endian by default, so the first long holds bytes 0 to 7 of
            // the 16-byte digest and the second bytes 8 to 15; Java platforms must offer MD5, so
            // the catch is not expected to run.
            final ByteBuffer digest = ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(describeFields().getBytes(StandardCharsets.UTF_8)));
            return new long[] { digest.getLong(), digest.getLong() };
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Element toItemElement(final Object item, final SerializerOptions options) {
        // Serializable items, beans among them, write their own element instead of an item
        // element; readItem tells the two apart by the element's name.
        if (item instanceof BeanSerializer) {
            return ((BeanSerializer<?>) item).resolve(options);
        }
        // A null item writes an empty item element; readItem reads it back as null for any type
        // but String, and as an empty String for String.
        final Element element = new Element(ITEM_TAG);
        if (item != null) {
            element.setText(toText(item));
        }
        return element;
    }

    private static String toText(final Object value) {
        // Enums are written by name() rather than toString(), which matches Enum.valueOf in
        // parseText, so an enum that overrides toString still reads back.
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    /** The tag of an item of an array or a collection that is not a bean. */
    private static final String ITEM_TAG = "item";

    /** The tag of a key and its value in a map. */
    private static final String ENTRY_TAG = "entry";

    /**
     * Sets this bean's fields from an element that {@link #resolve(SerializerOptions)} wrote.
     */
    @Override
    public void load(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The top of the read chain: load, readElement, loadFromElement, deserialize, loadFrom,
        // readXml, fromXml, readFromXml and readFrom each call only the next, down to loadFromXml;
        // as with writing, a subclass overrides the step its callers reach.
        readElement(options, element);
    }

    /**
     * Reads this bean's element; the step of {@link #load(SerializerOptions, Element)} that a bean class overrides.
     */
    public void readElement(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        loadFromElement(options, element);
    }

    public void loadFromElement(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        deserialize(options, element);
    }

    /*
     * The steps of a read that a bean class overrides under their several names: each hands on to the next, and
     * loadFromXml reads the fields.
     */

    public void deserialize(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // One more hand-on; an override here that does not call the inherited step must set the
        // fields itself.
        loadFrom(options, element);
    }

    public void loadFrom(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        readXml(options, element);
    }

    public void readXml(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        fromXml(options, element);
    }

    public void fromXml(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        readFromXml(options, element);
    }

    public void readFromXml(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        readFrom(options, element);
    }

    /**
     * Sets this bean's fields from its XML form; a subclass that adjusts the values after the read overrides this.
     */
    public void readFrom(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // The step to override for adjusting values after the read: call the inherited step first,
        // then change the fields.
        loadFromXml(options, element);
    }

    /**
     * Sets each field that has a child in the element; a field whose value loads itself is handed the element.
     */
    public void loadFromXml(final SerializerOptions options, final Element element)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Fields are read in field order, so a field that loads itself sees the fields before it
        // already set.
        for (final Field field : getBeanFields()) {
            // The current value is read first because a field that loads itself keeps its own
            // object, which is handed the whole element rather than one child.
            final Object current = getFieldValue(field);
            if (current instanceof XmlFieldLoader) {
                ((XmlFieldLoader) current).loadFromXml(this, field, options, element, false);
                continue;
            }
            final Element child = element.getChild(BeanUtils3.defaultName(field));
            // A missing child leaves the field as it is, which covers the fields writeElement left
            // out for being null or excluded.
            if (child == null) {
                continue;
            }
            // The field's declared and generic types decide how the child is read; the result
            // replaces the field's current object.
            setFieldValue(field, readValue(field.getType(), field.getGenericType(), child, options));
        }
    }

    private static Object readValue(final Class<?> type, final java.lang.reflect.Type genericType,
            final Element child, final SerializerOptions options)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // One item per child element, in order, so a child holding three elements gives an array
        // of length three.
        if (type.isArray()) {
            final List<Element> items = child.getChildren();
            final Object array = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, readItem(type.getComponentType(), items.get(i), options));
            }
            return array;
        }
        if (Collection.class.isAssignableFrom(type)) {
            // The item type comes from the field's first type argument when that is a plain class,
            // as String for List<String>; a wildcard or nested generic leaves Object, and items
            // then read as text or as beans.
            Class<?> itemType = Object.class;
            if (genericType instanceof java.lang.reflect.ParameterizedType) {
                final java.lang.reflect.Type argument = ((java.lang.reflect.ParameterizedType) genericType).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    itemType = (Class<?>) argument;
                }
            }
            // An interface or abstract type gets a LinkedHashSet when it is a Set and an ArrayList
            // otherwise, so a Set field keeps its items unique and in read order; a concrete type
            // is built through its no-argument constructor.
            final Collection<Object> collection = type.isInterface() || java.lang.reflect.Modifier.isAbstract(type.getModifiers())
                    ? (java.util.Set.class.isAssignableFrom(type) ? new java.util.LinkedHashSet<Object>() : new ArrayList<Object>())
                    : newCollection(type);
            for (final Element item : child.getChildren()) {
                collection.add(readItem(itemType, item, options));
            }
            return collection;
        }
        if (Map.class.isAssignableFrom(type)) {
            // An interface or abstract map type gets a LinkedHashMap, which keeps the entries in
            // their written order; a concrete type uses its no-argument constructor.
            final Map<Object, Object> map = type.isInterface() || java.lang.reflect.Modifier.isAbstract(type.getModifiers())
                    ? new LinkedHashMap<Object, Object>() : newMap(type);
            // Only children named entry count, and only those with exactly two parts; keys are
            // read as String and values as Object, so a value that is not a bean comes back as its
            // text, an Integer 5 as the String 5.
            for (final Element pair : child.getChildren(ENTRY_TAG)) {
                final List<Element> parts = pair.getChildren();
                if (parts.size() == 2) {
                    map.put(readItem(String.class, parts.get(0), options), readItem(Object.class, parts.get(1), options));
                }
            }
            return map;
        }
        // A serializer type, or any child that holds elements, is read as the bean in the first
        // child element; a serializer field whose child is empty reads as null.
        if (BeanSerializer.class.isAssignableFrom(type) || !child.getChildren().isEmpty()) {
            return child.getChildren().isEmpty() ? null : BeanXml.readBean(options, child.getChildren().get(0));
        }
        // Only a child without elements, for a plain type, reaches the text parser.
        return parseText(type, child.getText());
    }

    @SuppressWarnings("unchecked")
    static Collection<Object> newCollection(final Class<?> type) throws InstantiationException {
        try {
            // getDeclaredConstructor finds a no-argument constructor of any access, but
            // newInstance still fails on one it may not reach.
            return (Collection<Object>) type.getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            // Any reflective failure becomes an InstantiationException that names the class; the
            // cause is not kept.
            throw new InstantiationException(type.getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(final Class<?> type) throws InstantiationException {
        try {
            // Built as in newCollection, from a no-argument constructor, with failures reported
            // the same way.
            return (Map<Object, Object>) type.getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new InstantiationException(type.getName());
        }
    }

    static Object readItem(final Class<?> type, final Element item, final SerializerOptions options)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Plain items are parsed from their text unless the target type is a serializer; an item
        // with another name, or any item for a serializer type, goes to BeanXml.readBean.
        if (ITEM_TAG.equals(item.getName()) && !BeanSerializer.class.isAssignableFrom(type)) {
            // Empty text gives null for every type but String, so a String item is never null even
            // when it was written from null.
            return item.getText().isEmpty() && type != String.class ? null : parseText(type, item.getText());
        }
        return BeanXml.readBean(options, item);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object parseText(final Class<?> type, final String text) {
        // String, Object and CharSequence take the text as it is, untrimmed, so spaces around a
        // value stay.
        if (type == String.class || type == Object.class || type == CharSequence.class) {
            return text;
        }
        // Numbers and booleans are trimmed first; a number that does not parse throws
        // NumberFormatException, as the text 1.5 read into an int does.
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text.trim());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text.trim());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(text.trim());
        }
        if (type == float.class || type == Float.class) {
            return Float.valueOf(text.trim());
        }
        // Boolean.valueOf never throws: any text but true, in any case, reads as false, so yes
        // reads false.
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text.trim());
        }
        if (type == short.class || type == Short.class) {
            return Short.valueOf(text.trim());
        }
        if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(text.trim());
        }
        // Only the first character is kept, so ab reads a, and empty text reads the character 0.
        if (type == char.class || type == Character.class) {
            return text.isEmpty() ? Character.valueOf((char) 0) : Character.valueOf(text.charAt(0));
        }
        // Enums are looked up by name(), as toText writes them; an unknown name throws
        // IllegalArgumentException from Enum.valueOf.
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, text.trim());
        }
        // Any other type, such as a date, stops the read here with the type's name and the text.
        throw new IllegalArgumentException(type.getName() + ": " + text);
    }

    /**
     * Writes this bean's field values, in field order.
     */
    @Override
    public void save(final ObjectWriter writer) {
        for (final Field field : getBeanFields()) {
            // Values go out one after another with no names, so a reader must take them in the
            // same field order; adding, removing or moving a field changes the layout of every
            // saved record.
            writer.writeValue(getFieldValue(field));
        }
    }

    /**
     * Writes this bean as formatted XML into a resource, as the session logs keep it.
     */
    public void writeTo(final Resource target) {
        // Hands on to store with formatting on, so an override of store changes this as well.
        store(target, true);
    }

    /**
     * Writes this bean as XML, with its version, into a resource (ProjectAutomationSaver stores its tasks so);
     * laid out for reading where {@code formatted} is set, as {@link #writeTo(Resource)} writes it.
     */
    public void store(final Resource target, final boolean formatted) {
        try {
            // A fresh SerializerOptions is made for each store, so no options carry over from an
            // earlier write; the bytes go to the resource in one write call.
            target.write(BeanXml.beanToBytesFormatted(new SerializerOptions(), this, true, formatted));
        } catch (final IOException e) {
            // The resource's checked IOException becomes an UncheckedIOException with the same
            // cause, so callers of store and writeTo need not declare it.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Called when this bean is stored into a resource: hands the resource on to {@link #applyResource(Resource)}.
     */
    public void setResource(final Resource resource) {
        // setResource and unsetResource are the calls the storing code makes; applyResource and
        // clearResource are the hooks that beans override, and both do nothing here.
        applyResource(resource);
    }

    /**
     * Called when this bean is taken out of the resource again; the counterpart of {@link #setResource(Resource)}:
     * hands the resource on to {@link #clearResource(Resource)}.
     */
    public void unsetResource(final Resource resource) {
        clearResource(resource);
    }

    /**
     * Takes the resource this bean is stored into. Beans whose parts depend on the resource
     * they belong to (such as a model's parameters) override this and hand the resource on.
     */
    public void applyResource(final Resource resource) {
    }

    /**
     * Takes the resource that this bean is now stored into in place of its former one: the bean's parts are
     * handed the new resource as when it was first stored.
     */
    public void replaceResource(final Resource resource) {
        // No clearResource call happens first, so an override that must let go of the former
        // resource has to do that itself.
        applyResource(resource);
    }

    /**
     * Lets go of the resource this bean is taken out of; the counterpart of {@link #applyResource(Resource)}.
     */
    public void clearResource(final Resource resource) {
    }

    /**
     * Returns a copy of this bean.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get2() {
        // The cast to T is unchecked and not tested here, so a copy() override that returns
        // another type fails only where the caller uses the result as T.
        return (T) copy();
    }

    // --- copies ---

    /**
     * Sets this bean's fields to copies of the values of another bean of its class.
     */
    public void displayName(final T from) {
        // The copy runs from the argument into this bean, the reverse of copyInto.
        BeanUtils3.copyFields(from, this);
    }

    /**
     * Sets the fields of another bean of this class to copies of this bean's values, and returns it.
     */
    public T copyInto(final T target) {
        // Returns the target passed in, so a caller can fill a new bean and keep it in one
        // expression.
        BeanUtils3.copyFields(this, target);
        return target;
    }

    /*
     * The root of the copy chain: each bean class copies the fields it declares and hands on to its superclass under
     * one of these names; here the fields of classes that hand on under another name are copied.
     */

    protected void copyFieldsFrom(final Bean from) {
        // The one-argument copyFieldsFrom and the other protected copy names below all copy from
        // the argument into this bean; a subclass that hands on under one of them ends here.
        BeanUtils3.copyFields(from, this);
    }

    /**
     * Copies the fields of this bean, but those that the filter leaves out, into the given bean of the same class (as
     * the report fragments put their values into the report: this bean is the source).
     */
    public void copyFieldsFrom(final Bean target, final FieldFilter filter) {
        // Unlike the one-argument form, this bean is the source and the argument the target; the
        // filter goes to BeanUtils3.copyFields, which decides what it leaves out.
        BeanUtils3.copyFields(this, target, filter);
    }

    protected void copyValuesFrom(final Bean from) {
        // copyValuesFrom and copyValues are further protected names for the same copy from the
        // argument into this bean.
        BeanUtils3.copyFields(from, this);
    }

    protected void copyValues(final Bean from) {
        BeanUtils3.copyFields(from, this);
    }

    public void assignFrom(final Bean from) {
        // assignFrom and copyFrom are public names for the same copy, so code outside the tree can
        // fill an existing bean from another.
        BeanUtils3.copyFields(from, this);
    }

    public void copyFrom(final Bean from) {
        BeanUtils3.copyFields(from, this);
    }

    protected void copyFields(final Bean from) {
        BeanUtils3.copyFields(from, this);
    }

    /**
     * Returns a copy of this bean: a new instance of its class whose fields hold copies of this bean's values.
     */
    public Bean copy() {
        // The copy that the other copy names below end in, so overriding copy() changes copyBean,
        // deepCopy, duplicate, createCopy, cloneBean, clone, copyObject, copyMe, get2 and the
        // static Bean.copy together.
        return BeanUtils3.copyBean(this);
    }

    public Bean copyBean() {
        return copy();
    }

    /**
     * Returns a shallow copy of this bean: a new instance of its class whose fields hold this bean's values
     * themselves.
     */
    public Bean shallowCopy() {
        // The copy is a new instance of the runtime class from BeanUtils3.newInstance, so it has
        // the same fields as this bean.
        final Bean copy = BeanUtils3.newInstance(getClass());
        for (final Field field : getBeanFields()) {
            // Each field gets the same reference, so a list, array or nested bean is shared:
            // changing an item through the copy changes it in this bean too, while giving the
            // copy's field a new object does not.
            copy.setFieldValue(field, getFieldValue(field));
        }
        return copy;
    }

    public Bean deepCopy() {
        return copy();
    }

    public Bean duplicate() {
        return copy();
    }

    public Bean createCopy() {
        return copy();
    }

    public Bean cloneBean() {
        return copy();
    }

    /** A copy of this bean, as copy() makes it; unlike Object.clone it throws no checked exception. */
    @Override
    public Bean clone() {
        // It does not call Object.clone, so the class need not implement Cloneable and the result
        // is whatever copy() makes.
        return copy();
    }

    public Bean copyObject() {
        return copy();
    }

    public Bean copyMe() {
        return copy();
    }

    /**
     * Orders this bean against another object: by class name, then field by field in field order, nulls first,
     * values that are comparable by their own order and other values by their text.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compareTo(final Object other) {
        // Any bean sorts after null.
        if (other == null) {
            return 1;
        }
        // The class order from BeanUtils3.compareClasses comes first; when the other object is not
        // a bean, that result is final even when it is zero.
        final int byClass = BeanUtils3.compareClasses(this, other);
        if (byClass != 0 || !(other instanceof Bean)) {
            return byClass;
        }
        // Fields are taken in this bean's field order, and the first field that differs decides.
        for (final Field field : getBeanFields()) {
            final Object a = getFieldValue(field);
            final Object b = ((Bean) other).getFieldValue(field);
            final int result;
            // A null value sorts before any non-null value, and two nulls count as equal.
            if (a == null || b == null) {
                result = a == null ? (b == null ? 0 : -1) : 1;
            } else if (a instanceof Comparable && a.getClass() == b.getClass()) {
                result = ((Comparable) a).compareTo(b);
            } else {
                result = String.valueOf(a).compareTo(String.valueOf(b));
            }
            if (result != 0) {
                return result;
            }
        }
        // Zero when every field matches under these rules.
        return 0;
    }

    // --- comparisons, field by field; a filter selects the fields of nested beans that take part ---

    public boolean beanEquals(final Bean other) {
        // The unfiltered comparison: a null filter lets every field take part in
        // BeanUtils3.beanEquals. Each one-argument name that follows makes this same call.
        return BeanUtils3.beanEquals(this, other, null);
    }

    /** Whether the given matcher is a bean with the same fields as this one. */
    public boolean matches(final Matcher2 other) {
        // A matcher that is not a bean never matches, and null gives false.
        return other instanceof Bean && beanEquals((Bean) other);
    }

    public boolean contentEquals(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean deepEquals(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalTo(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /**
     * Chosen whenever the argument's static type is Bean, so code that holds beans as Bean calls
     * this overload directly rather than equals(Object).
     */
    public boolean equals(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /** Beans are equal field by field, as the beans' own {@code hashCode} overrides hash them. */
    @Override
    public boolean equals(final Object other) {
        // Collections and maps call this overload; it forwards beans to equals(Bean), so an
        // override of equals(Bean) changes both, and any other object, null included, gives false.
        return other instanceof Bean && equals((Bean) other);
    }

    public boolean equalsAll(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsBean(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsConfig(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsContent(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsContents(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsDeep(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsExact(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsFields(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsFlags(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsLink(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsOptions(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsOther(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsPersistent(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsProject(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsProperties(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsProvider(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsRecord(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsSettings(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsShallow(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsSimple(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsState(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsTo(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsUnfiltered(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsValue(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equalsValues(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equivalent(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean equivalentTo(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqualAll(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsMatch(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean hasEqualFieldsUnfiltered(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isContentEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isDeepEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEqualTo(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEqualToUnfiltered(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEqualToShallow(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEquivalent(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isEquivalentTo(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean isSameAs(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /**
     * The Object forms of isSameAs, matches and sameAs answer false for null and for anything that
     * is not a bean, and forward beans to their Bean form.
     */
    public boolean isSameAs(final Object other) {
        return other instanceof Bean && isSameAs((Bean) other);
    }

    public boolean matches(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean matches(final Object other) {
        return other instanceof Bean && matches((Bean) other);
    }

    public boolean matchesShallow(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean propertiesEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /**
     * The PropertyFilter is handed on as it is; BeanUtils3.beanEquals decides which fields it
     * leaves in.
     */
    public boolean propertiesEqual(final Bean other, final PropertyFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean sameAs(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean sameAs(final Object other) {
        return (other instanceof Bean) && sameAs((Bean) other);
    }

    public boolean sameBlueprint(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean shallowEquals(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean valueEquals(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean valuesEqual(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    /**
     * From here the forms take a filter and hand it on unchanged; where several overloads share a
     * name, a literal null filter can leave the compiler without a single choice, so give it a
     * cast.
     */
    public boolean beanEquals(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean beanEquals(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean beanEqualsFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean beanEqualsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEquals(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * A FieldFilter is first turned into a filter by toFilter(); a null one is caught before that
     * call and compares every field.
     */
    public boolean contentEquals(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean contentEquals(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEquals(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEqualsFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEqualsFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEqualsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean contentEqualsFiltered(final Bean other, final PropertyFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEquals(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEquals(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEquals(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEqualsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEqualsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean deepEqualsWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalTo(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalToFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalToFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalToNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * With a second argument this is a plain overload, not the equals(Object) contract, so
     * collections never call it.
     */
    public boolean equals(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsBean(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsBean(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsBean(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsBeanFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsConfigNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsContentNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsDeep(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean equalsFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsNested(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsNested(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsPersistentNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsSettingsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsState(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsValue(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithFilter(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithFilter(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqual(final Bean other, final ArgumentHolder filter) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqual(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * An ExclusionBase filter is handed on as it is, as in isEquivalentTo below.
     */
    public boolean fieldsEqual(final Bean other, final ExclusionBase filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqual(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean fieldsEqual(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqual(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualFiltered(final Bean other, final ArgumentHolder filter) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean fieldsEqualFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualFiltered(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean fieldsEqualFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean fieldsEqualWithFilter(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean filteredEquals(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean filteredEquals(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean filteredEquals(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean filteredEquals(final Bean other, final PropertyFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean hasEqualFields(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isContentEqual(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isDeepEqual(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isDeepEqualWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqual(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqual(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualDeep(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualTo(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean isEqualTo(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualTo(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualTo(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /** Whether the other object is a bean equal to this one, comparing the fields that the policy (a filter) takes in. */
    public boolean isEqualTo(final Object other, final ComparisonPolicy policy) {
        // A non-bean other gives false before the cast is reached; otherwise the policy is cast to
        // NestedFilter, so a policy of another type throws ClassCastException, while a null policy
        // passes the cast and compares as the unfiltered forms do.
        return other instanceof Bean && BeanUtils3.beanEquals(this, (Bean) other, (NestedFilter) policy);
    }

    public boolean isEqualToFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToFiltered(final Bean other, final FieldFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter == null ? null : filter.toFilter());
    }

    public boolean isEqualToFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToNested(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToNested(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualToWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEqualWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEquivalent(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEquivalentTo(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEquivalentTo(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /** The same comparison under any field filter (a field policy, such as the chart's kept option types). */
    public boolean isEquivalentTo(final Bean other, final ExclusionBase filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isEquivalentToFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isNestedEqual(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isSameAs(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isSameAs(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isSameAsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean isSameAsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matches(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matchesFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matchesNested(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matchesNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean matchesWithFilter(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    /**
     * Another unfiltered name, making the same call as the one-argument forms above.
     */
    public boolean matchesOther(final Bean other) {
        return BeanUtils3.beanEquals(this, other, null);
    }

    public boolean sameAs(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean sameAsFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean sameAsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean sameAsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEquals(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEquals(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEquals(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEqualsFiltered(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEqualsFiltered(final Bean other, final PropertyFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valueEqualsNested(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valuesEqual(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valuesEqual(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valuesEqual(final Bean other, final NullResultPolicy filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valuesEqualFiltered(final Bean other, final BeanFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean valuesEqualFiltered(final Bean other, final NestedFilter filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    // --- the shared name table, under each name that the loading classes use ---

    public static void _DO_NOTHING(final String[] table) {
        // Every static method in this group that takes a String[] replaces the shared name table
        // through registerNames, whatever its name; only setMarkers writes another table, and the
        // int[] forms of register and setFlags write the key table.
        registerNames(table);
    }

    public static void acceptStrings(final String[] table) {
        registerNames(table);
    }

    public static void apply(final String[] table) {
        registerNames(table);
    }

    public static void applyDefaults(final String[] table) {
        registerNames(table);
    }

    public static void applyFlags(final String[] table) {
        registerNames(table);
    }

    public static void applyNameTable(final String[] table) {
        registerNames(table);
    }

    public static void check(final String[] table) {
        registerNames(table);
    }

    public static void checkArgs(final String[] table) {
        registerNames(table);
    }

    public static void checkArguments(final String[] table) {
        registerNames(table);
    }

    public static void checkFieldNames(final String[] table) {
        registerNames(table);
    }

    public static void checkInit(final String[] table) {
        registerNames(table);
    }

    public static void checkKeys(final String[] table) {
        registerNames(table);
    }

    public static void checkNames(final String[] table) {
        registerNames(table);
    }

    public static void checkNull(final String[] table) {
        registerNames(table);
    }

    public static void checkState(final String[] table) {
        registerNames(table);
    }

    public static void checkStrings(final String[] table) {
        registerNames(table);
    }

    public static void clear(final String[] table) {
        registerNames(table);
    }

    public static void clearAll(final String[] table) {
        registerNames(table);
    }

    public static void clearNames(final String[] table) {
        registerNames(table);
    }

    public static void configure(final String[] table) {
        registerNames(table);
    }

    public static void configureStrings(final String[] table) {
        registerNames(table);
    }

    public static void consume(final String[] table) {
        registerNames(table);
    }

    public static void create(final String[] table) {
        registerNames(table);
    }

    public static void debugFields(final String[] table) {
        registerNames(table);
    }

    public static void ensureInitialized(final String[] table) {
        registerNames(table);
    }

    public static void execute(final String[] table) {
        registerNames(table);
    }

    public static void fillStrings(final String[] table) {
        registerNames(table);
    }

    public static void flowTrap(final String[] table) {
        registerNames(table);
    }

    public static void fromStrings(final String[] table) {
        registerNames(table);
    }

    public static void guard(final String[] table) {
        registerNames(table);
    }

    /**
     * ArgumentHandler.handle, ArgumentSink.accept, ArgsProcessor.process and Access.setState reach
     * the same table through registerNames.
     */
    public static void handle(final String[] table) {
        registerNames(table);
    }

    public static void handleArgs(final String[] table) {
        registerNames(table);
    }

    public static void handleStringArray(final String[] table) {
        registerNames(table);
    }

    public static void init(final String[] table) {
        registerNames(table);
    }

    public static void initArgs(final String[] table) {
        registerNames(table);
    }

    public static void initArguments(final String[] table) {
        registerNames(table);
    }

    public static void initBuffer(final String[] table) {
        registerNames(table);
    }

    public static void initDefaults(final String[] table) {
        registerNames(table);
    }

    public static void initNames(final String[] table) {
        registerNames(table);
    }

    public static void initState(final String[] table) {
        registerNames(table);
    }

    public static void initStrings(final String[] table) {
        registerNames(table);
    }

    public static void initialise(final String[] table) {
        registerNames(table);
    }

    public static void initialize(final String[] table) {
        registerNames(table);
    }

    public static void launch(final String[] table) {
        registerNames(table);
    }

    /**
     * A static overload beside the instance load(SerializerOptions, Element); the argument types
     * keep the two apart.
     */
    public static void load(final String[] table) {
        registerNames(table);
    }

    /**
     * It has the signature of a program entry point, so starting the JVM with this class as the
     * main class would register the command-line arguments as the name table.
     */
    public static void main(final String[] table) {
        registerNames(table);
    }

    public static void mark(final String[] table) {
        registerNames(table);
    }

    public static void markFields(final String[] table) {
        registerNames(table);
    }

    public static void markState(final String[] table) {
        registerNames(table);
    }

    public static void prepare(final String[] table) {
        registerNames(table);
    }

    public static void process(final String[] table) {
        registerNames(table);
    }

    public static void processArgs(final String[] table) {
        registerNames(table);
    }

    public static void processArguments(final String[] table) {
        registerNames(table);
    }

    public static void processNames(final String[] table) {
        registerNames(table);
    }

    public static void record(final String[] table) {
        registerNames(table);
    }

    public static void recordNames(final String[] table) {
        registerNames(table);
    }

    /**
     * Installs the shared key table, which {@link #getFlags()} returns.
     */
    public static void register(final int[] table) {
        // Stores the array itself; getFlags, getKeys and getSlots all return this same reference,
        // which stays null until a table is installed.
        Bean.keyTable = table;
    }

    /**
     * Installs the shared key table under the name that the REST function actions use (see {@link #register(int[])}).
     */
    public static void setFlags(final int[] table) {
        // setFlags(int[]) and setFlags(String[]) below are overloads picked by the argument's type
        // at compile time: the int[] form writes the key table and the String[] form the name
        // table.
        register(table);
    }

    public static void touchStrings(final String[] table) {
        registerNames(table);
    }

    /**
     * Writes the name table, unlike register(int[]) above, which writes the key table.
     */
    public static void register(final String[] table) {
        registerNames(table);
    }

    public static void registerAll(final String[] table) {
        registerNames(table);
    }

    public static void registerKeys(final String[] table) {
        registerNames(table);
    }

    public static void registerStrings(final String[] table) {
        registerNames(table);
    }

    public static void releaseStrings(final String[] table) {
        registerNames(table);
    }

    public static void report(final String[] table) {
        registerNames(table);
    }

    public static void reportArgs(final String[] table) {
        registerNames(table);
    }

    public static void reserve(final String[] table) {
        registerNames(table);
    }

    public static void reserveSlots(final String[] table) {
        registerNames(table);
    }

    public static void reset(final String[] table) {
        registerNames(table);
    }

    public static void resetArgs(final String[] table) {
        registerNames(table);
    }

    public static void resetArray(final String[] table) {
        registerNames(table);
    }

    public static void resetGuard(final String[] table) {
        registerNames(table);
    }

    public static void resetKeys(final String[] table) {
        registerNames(table);
    }

    public static void resetStrings(final String[] table) {
        registerNames(table);
    }

    public static void run(final String[] table) {
        registerNames(table);
    }

    public static void setActiveKeys(final String[] table) {
        registerNames(table);
    }

    public static void setArgs(final String[] table) {
        registerNames(table);
    }

    public static void setArguments(final String[] table) {
        registerNames(table);
    }

    public static void setBootArgs(final String[] table) {
        registerNames(table);
    }

    /**
     * Writes the name table; the cache table is final and keeps its empty array.
     */
    public static void setCache(final String[] table) {
        registerNames(table);
    }

    public static void setCachedNames(final String[] table) {
        registerNames(table);
    }

    public static void setCachedStrings(final String[] table) {
        registerNames(table);
    }

    public static void setCheckKeys(final String[] table) {
        registerNames(table);
    }

    public static void setCheckState(final String[] table) {
        registerNames(table);
    }

    public static void setCheckValues(final String[] table) {
        registerNames(table);
    }

    public static void setCurrentArgs(final String[] table) {
        registerNames(table);
    }

    public static void setDecodeTable(final String[] table) {
        registerNames(table);
    }

    public static void setDefaultKeys(final String[] table) {
        registerNames(table);
    }

    public static void setDefaultNames(final String[] table) {
        registerNames(table);
    }

    public static void setDefaults(final String[] table) {
        registerNames(table);
    }

    public static void setEntries(final String[] table) {
        registerNames(table);
    }

    public static void setFallbackStrings(final String[] table) {
        registerNames(table);
    }

    public static void setFilters(final String[] table) {
        registerNames(table);
    }

    public static void setFlagNames(final String[] table) {
        registerNames(table);
    }

    public static void setFlagState(final String[] table) {
        registerNames(table);
    }

    public static void setFlags(final String[] table) {
        registerNames(table);
    }

    public static void setFlowKeys(final String[] table) {
        registerNames(table);
    }

    public static void setFlowMarkers(final String[] table) {
        registerNames(table);
    }

    public static void setFlowState(final String[] table) {
        registerNames(table);
    }

    public static void setGuard(final String[] table) {
        registerNames(table);
    }

    public static void setGuardState(final String[] table) {
        registerNames(table);
    }

    public static void setGuardStrings(final String[] table) {
        registerNames(table);
    }

    public static void setGuardTags(final String[] table) {
        registerNames(table);
    }

    public static void setHeaders(final String[] table) {
        registerNames(table);
    }

    public static void setInitState(final String[] table) {
        registerNames(table);
    }

    public static void setInitStrings(final String[] table) {
        registerNames(table);
    }

    public static void setKeyStrings(final String[] table) {
        registerNames(table);
    }

    public static void setKeys(final String[] table) {
        registerNames(table);
    }

    public static void setLabels(final String[] table) {
        registerNames(table);
    }

    public static void setLaunchArgs(final String[] table) {
        registerNames(table);
    }

    public static void setLookupStrings(final String[] table) {
        registerNames(table);
    }

    public static void setLookupTable(final String[] table) {
        registerNames(table);
    }

    public static void setMarker(final String[] table) {
        registerNames(table);
    }

    public static void setMarkerState(final String[] table) {
        registerNames(table);
    }

    public static void setMarkerValues(final String[] table) {
        registerNames(table);
    }

    public static void setMarkers(final String[] table) {
        // The only String[] setter that does not go through registerNames: it writes the marker
        // table that getMarkers returns, and a null table makes getMarkers return null.
        Bean.markers = table;
    }

    public static void setNameArray(final String[] table) {
        registerNames(table);
    }

    public static void setNameTable(final String[] table) {
        registerNames(table);
    }

    public static void setNames(final String[] table) {
        registerNames(table);
    }

    public static void setOptions(final String[] table) {
        registerNames(table);
    }

    public static void setOverrideStrings(final String[] table) {
        registerNames(table);
    }

    public static void setProbe(final String[] table) {
        registerNames(table);
    }

    public static void setRegisteredNames(final String[] table) {
        registerNames(table);
    }

    public static void setRegistry(final String[] table) {
        registerNames(table);
    }

    public static void setRegistryArgs(final String[] table) {
        registerNames(table);
    }

    /**
     * Writes the name table; the registry bean that getRegistryInstance() returns stays as it is.
     */
    public static void setRegistryInstance(final String[] table) {
        registerNames(table);
    }

    public static void setRegistryKeys(final String[] table) {
        registerNames(table);
    }

    public static void setRegistryNames(final String[] table) {
        registerNames(table);
    }

    public static void setRegistryState(final String[] table) {
        registerNames(table);
    }

    public static void setRegistryStrings(final String[] table) {
        registerNames(table);
    }

    public static void setSessionStrings(final String[] table) {
        registerNames(table);
    }

    public static void setSharedArgs(final String[] table) {
        registerNames(table);
    }

    public static void setSharedArray(final String[] table) {
        registerNames(table);
    }

    public static void setSharedBuffer(final String[] table) {
        registerNames(table);
    }

    public static void setSharedNames(final String[] table) {
        registerNames(table);
    }

    public static void setSharedStrings(final String[] table) {
        registerNames(table);
    }

    public static void setSheetNames(final String[] table) {
        registerNames(table);
    }

    public static void setSlots(final String[] table) {
        registerNames(table);
    }

    public static void setState(final String[] table) {
        registerNames(table);
    }

    public static void setStateArray(final String[] table) {
        registerNames(table);
    }

    public static void setStateData(final String[] table) {
        registerNames(table);
    }

    public static void setStateFlags(final String[] table) {
        registerNames(table);
    }

    public static void setStateMarker(final String[] table) {
        registerNames(table);
    }

    public static void setStateMarks(final String[] table) {
        registerNames(table);
    }

    public static void setStaticNames(final String[] table) {
        registerNames(table);
    }

    public static void setStringArray(final String[] table) {
        registerNames(table);
    }

    public static void setStringCache(final String[] table) {
        registerNames(table);
    }

    public static void setStringFlags(final String[] table) {
        registerNames(table);
    }

    public static void setStringLookup(final String[] table) {
        registerNames(table);
    }

    public static void setStringMarkers(final String[] table) {
        registerNames(table);
    }

    public static void setStringPool(final String[] table) {
        registerNames(table);
    }

    public static void setStringRegistry(final String[] table) {
        registerNames(table);
    }

    public static void setStringTable(final String[] table) {
        registerNames(table);
    }

    public static void setStringValues(final String[] table) {
        registerNames(table);
    }

    public static void setStrings(final String[] table) {
        registerNames(table);
    }

    public static void setTags(final String[] table) {
        registerNames(table);
    }

    public static void setToken(final String[] table) {
        registerNames(table);
    }

    public static void setTokens(final String[] table) {
        registerNames(table);
    }

    public static void setValues(final String[] table) {
        registerNames(table);
    }

    public static void setVer(final String[] table) {
        registerNames(table);
    }

    public static void start(final String[] table) {
        registerNames(table);
    }

    public static void storeFlags(final String[] table) {
        registerNames(table);
    }

    public static void storeHandles(final String[] table) {
        registerNames(table);
    }

    public static void storeNames(final String[] table) {
        registerNames(table);
    }

    public static void storeStrings(final String[] table) {
        registerNames(table);
    }

    public static void touch(final String[] table) {
        registerNames(table);
    }

    public static void trace(final String[] table) {
        registerNames(table);
    }

    public static void update(final String[] table) {
        registerNames(table);
    }

    public static void updateFlowState(final String[] table) {
        registerNames(table);
    }

    public static void updateKeys(final String[] table) {
        registerNames(table);
    }

    public static void updateMarkers(final String[] table) {
        registerNames(table);
    }

    public static void useNames(final String[] table) {
        registerNames(table);
    }

    public static void useStrings(final String[] table) {
        registerNames(table);
    }

    public static void validate(final String[] table) {
        registerNames(table);
    }

    public static void validateArgs(final String[] table) {
        registerNames(table);
    }

    public static void validateArray(final String[] table) {
        registerNames(table);
    }

    public static void validateNames(final String[] table) {
        registerNames(table);
    }

    public static void verify(final String[] table) {
        registerNames(table);
    }


    /**
     * Every static getter in this group that returns String[] hands back the shared name table
     * itself, null until a table is registered; only getMarkers returns another String[] table.
     */
    public static String[] _isRegistryInstanceNotAvailable() {
        return Bean.names;
    }

    public static String[] active() {
        return Bean.names;
    }

    public static String[] activeContext() {
        return Bean.names;
    }

    public static String[] activeHashGuard() {
        return Bean.names;
    }

    public static String[] counters() {
        return Bean.names;
    }

    public static String[] current() {
        return Bean.names;
    }

    public static String[] currentArgs() {
        return Bean.names;
    }

    public static String[] currentCache() {
        return Bean.names;
    }

    public static String[] currentContext() {
        return Bean.names;
    }

    public static String[] currentFlags() {
        return Bean.names;
    }

    public static String[] currentFlowState() {
        return Bean.names;
    }

    public static String[] currentMarker() {
        return Bean.names;
    }

    public static String[] currentProviders() {
        return Bean.names;
    }

    public static String[] currentRegistry() {
        return Bean.names;
    }

    public static String[] currentState() {
        return Bean.names;
    }

    public static String[] currentToken() {
        return Bean.names;
    }

    public static String[] flags() {
        return Bean.names;
    }

    public static String[] flowKeys() {
        return Bean.names;
    }

    public static String[] flowState() {
        return Bean.names;
    }

    public static String[] getActive() {
        return Bean.names;
    }

    public static String[] getActiveContext() {
        return Bean.names;
    }

    public static String[] getActiveInstance() {
        return Bean.names;
    }

    public static String[] getArgs() {
        return Bean.names;
    }

    public static String[] getArguments() {
        return Bean.names;
    }

    public static String[] getBootArgs() {
        return Bean.names;
    }

    public static String[] getCachedNames() {
        return Bean.names;
    }

    public static String[] getCachedState() {
        return Bean.names;
    }

    public static String[] getCachedStrings() {
        return Bean.names;
    }

    public static String[] getCheckKeys() {
        return Bean.names;
    }

    public static String[] getCheckState() {
        return Bean.names;
    }

    public static String[] getCheckValues() {
        return Bean.names;
    }

    public static String[] getContext() {
        return Bean.names;
    }

    public static String[] getCurrent() {
        return Bean.names;
    }

    public static String[] getCurrentArgs() {
        return Bean.names;
    }

    public static String[] getCurrentContext() {
        return Bean.names;
    }

    public static String[] getCurrentWorker() {
        return Bean.names;
    }

    public static String[] getDefault() {
        return Bean.names;
    }

    public static String[] getDefaultInstance() {
        return Bean.names;
    }

    public static String[] getDefaultOptions() {
        return Bean.names;
    }

    public static Bean[] getDefaults() {
        // getDefaults and getRegistry both return the bean table, the same reference, null unless
        // a table was installed.
        return Bean.beanTable;
    }

    public static String[] getFallbackStrings() {
        return Bean.names;
    }

    public static String[] getFlagNames() {
        return Bean.names;
    }

    public static String[] getFlagState() {
        return Bean.names;
    }

    public static int[] getFlags() {
        // getFlags, getKeys and getSlots return the key table that register(int[]) and
        // setFlags(int[]) install.
        return Bean.keyTable;
    }

    public static String[] getFlowKey() {
        return Bean.names;
    }

    public static String[] getFlowMarkers() {
        return Bean.names;
    }

    public static String[] getGlobalState() {
        return Bean.names;
    }

    public static String[] getGuardState() {
        return Bean.names;
    }

    public static String[] getInstance() {
        // Returns the name table, not a bean.
        return Bean.names;
    }

    public static String[] getInstances() {
        return Bean.names;
    }

    public static int[] getKeys() {
        return Bean.keyTable;
    }

    public static String[] getLoadState() {
        return Bean.names;
    }

    public static String[] getLookupStrings() {
        return Bean.names;
    }

    public static String[] getMarker() {
        return Bean.names;
    }

    public static String[] getMarkerState() {
        return Bean.names;
    }

    public static String[] getMarkers() {
        // The marker table starts as an empty array, so this is not null unless setMarkers was
        // given null.
        return Bean.markers;
    }

    public static String[] getNameArray() {
        return Bean.names;
    }

    public static String[] getPool() {
        return Bean.names;
    }

    public static String[] getProbe() {
        return Bean.names;
    }

    public static String[] getRegisteredNames() {
        return Bean.names;
    }

    public static Bean[] getRegistry() {
        return Bean.beanTable;
    }

    public static BeanEntry[] getAll() {
        // The entry table, null until one is installed, so callers must test it.
        return Bean.entries;
    }

    public static String[] getSharedBeanArray() {
        return Bean.names;
    }

    public static String[] getSharedBeans() {
        return Bean.names;
    }

    public static String[] getSharedNames() {
        return Bean.names;
    }

    public static String[] getSharedState() {
        return Bean.names;
    }

    public static String[] getSharedStrings() {
        return Bean.names;
    }

    public static int[] getSlots() {
        return Bean.keyTable;
    }

    public static String[] getStateFlags() {
        return Bean.names;
    }

    public static String[] getStateMarker() {
        return Bean.names;
    }

    public static String[] getStateMarks() {
        return Bean.names;
    }

    public static String[] getStaticNames() {
        return Bean.names;
    }

    public static String[] getStringCache() {
        return Bean.names;
    }

    public static String[] getStringMarkers() {
        return Bean.names;
    }

    public static String[] getStringTable() {
        return Bean.names;
    }

    public static String[] getStrings() {
        return Bean.names;
    }

    public static String[] getTags() {
        return Bean.names;
    }

    public static String[] getTestMode() {
        return Bean.names;
    }

    public static String[] getToken() {
        return Bean.names;
    }

    public static FlowToken[] getTokens() {
        // The token table is final and empty, so this always returns the same zero-length array.
        return Bean.tokens;
    }

    public static String[] guardState() {
        return Bean.names;
    }

    public static String[] guardValues() {
        return Bean.names;
    }

    public static String[] instance() {
        return Bean.names;
    }

    public static String[] isCouchbaseFile() {
        return Bean.names;
    }

    public static String[] isInstance() {
        return Bean.names;
    }

    public static String[] isWebApp() {
        return Bean.names;
    }

    public static String[] lookupContext() {
        return Bean.names;
    }

    public static String[] markerState() {
        return Bean.names;
    }

    public static String[] mod() {
        return Bean.names;
    }

    public static String[] registeredNames() {
        return Bean.names;
    }

    public static String[] registry() {
        // registry() and registryInstance() return the name table; the registry bean comes from
        // getRegistryInstance().
        return Bean.names;
    }

    public static String[] registryInstance() {
        return Bean.names;
    }

    public static String[] sharedBeans() {
        return Bean.names;
    }

    public static String[] trackedBeans() {
        return Bean.names;
    }

    public static String[] willComputedValuesBeCached() {
        return Bean.names;
    }

    /**
     * A FilterForNested is handed on as it is; with a literal null filter the compiler may need a
     * cast to choose among the equalsWithNested overloads.
     */
    public boolean equalsWithNested(final Bean other, final FilterForNested filter) {
        return BeanUtils3.beanEquals(this, other, filter);
    }

    public boolean equalsWithNested(final Bean other, final NestedFilter filter) {
        // The NestedFilter form, making the same call as every other NestedFilter comparison
        // above.
        return BeanUtils3.beanEquals(this, other, filter);
    }
}
