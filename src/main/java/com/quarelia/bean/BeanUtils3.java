package com.quarelia.bean;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflective helpers of the bean model: the bean fields of a class, and the comparison, hashing and copying of
 * beans, lists, maps, sets and arrays, value by value.
 * <p>
 * A comparison may take a filter for the fields of nested beans: an {@link ExclusionBase}, a {@link FieldFilter}
 * (through {@link FieldFilter#toFilter()}) or null for all fields. For a filter that affects a bean's class, a field
 * takes part in the comparison where {@link ExclusionBase#excludesField} answers true for it.
 * The helpers are reached under each of the names that the bean classes call them by.
 */
public class BeanUtils3 {

    private static final Map<Class, List<Field>> fieldsByClass = new ConcurrentHashMap<Class, List<Field>>();

    /** Set while the tree flags a copy in progress. */
    private static volatile boolean cloning;

    protected BeanUtils3() {
    }

    // --- fields ---

    /**
     * Returns the bean fields of a class: its public, non-static, non-transient fields, from the base class down.
     */
    public static List<Field> getFields(final Class clazz) {
        List<Field> fields = fieldsByClass.get(clazz);
        if (fields == null) {
            final List<Class> chain = new ArrayList<Class>();
            for (Class c = clazz; c != null && c != Object.class && c != Bean.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            final List<Field> found = new ArrayList<Field>();
            for (final Class c : chain) {
                for (final Field f : c.getDeclaredFields()) {
                    final int mod = f.getModifiers();
                    if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                        found.add(f);
                    }
                }
            }
            fields = Collections.unmodifiableList(found);
            fieldsByClass.put(clazz, fields);
        }
        return fields;
    }

    public static List<Field> getField(final Class clazz) {
        return getFields(clazz);
    }

    /**
     * Returns the bean fields of a class that a JSON writer takes: all of them when includeHidden is null or true,
     * else those without {@link com.quarelia.bean.restapi.ApiHidden}.
     */
    public static List<Field> getField(final Class clazz, final Boolean includeHidden) {
        if (includeHidden == null || includeHidden) {
            return getFields(clazz);
        }
        final List<Field> shown = new ArrayList<Field>();
        for (final Field f : getFields(clazz)) {
            if (!f.isAnnotationPresent(com.quarelia.bean.restapi.ApiHidden.class)) {
                shown.add(f);
            }
        }
        return shown;
    }

    /**
     * Returns the bean field of the given name of a class, or null when it has none.
     */
    public static Field findField(final Class clazz, final String name) {
        for (final Field f : getFields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Whether a field is the one of the given name that a class declares or inherits.
     */
    public static boolean isField(final Field field, final Class clazz, final String name) {
        if (field == null || name == null) {
            return false;
        }
        for (Class c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return field.equals(c.getDeclaredField(name));
            } catch (final NoSuchFieldException e) {
                // not declared here: look in the base class
            }
        }
        return false;
    }

    public static Field getField(final Class clazz, final String name) {
        return findField(clazz, name);
    }

    /**
     * Puts into the map, under the given path, each bean that a field value holds, alone, in an array or in a
     * collection, and that is an instance of one of the classes; a bean that scans its own fields is handed the
     * path to go on with. The items of an array or a collection are put under the path and their index.
     */
    public static void scanElements(final Class[] classes, final Map<String, Bean> beans, final String path,
            final Object value) {
        if (value instanceof Bean) {
            for (final Class c : classes) {
                if (c.isInstance(value)) {
                    beans.put(path, (Bean) value);
                    break;
                }
            }
            if (value instanceof ClassMapVisitor) {
                ((ClassMapVisitor) value).scan(classes, beans, path);
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (final Object item : (Collection) value) {
                scanElements(classes, beans, path + "[" + i + "]", item);
                i++;
            }
        } else if (value != null && value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                scanElements(classes, beans, path + "[" + i + "]", Array.get(value, i));
            }
        }
    }

    public static void scan(final Class[] classes, final Map<String, Bean> beans, final String path, final Object value) {
        scanElements(classes, beans, path, value);
    }

    public static void getField(final Class[] classes, final Map<String, Bean> beans, final String path,
            final Object value) {
        scanElements(classes, beans, path, value);
    }

    /**
     * Sets a bean field of one object to a copy of the value of a bean field of another.
     *
     * @throws IllegalArgumentException when either object has no bean field of the given name
     */
    public static void assignProperty(final Object source, final Object target, final String sourcePropertyName,
            final String targetPropertyName) {
        final Object value = getFieldValue(source, checkField(source.getClass(), sourcePropertyName));
        setFieldValue(target, checkField(target.getClass(), targetPropertyName), copyValue(value));
    }

    /**
     * Copies the value of each bean field of the given class from the source into the target.
     */
    public static <T> void copyProperties(final Class<T> clazz, final T source, final T target) {
        for (final Field f : getFields(clazz)) {
            setFieldValue(target, f, copyValue(getFieldValue(source, f)));
        }
    }

    /**
     * Returns the bean field of the given name of a class.
     *
     * @throws IllegalArgumentException when the class has no such field
     */
    public static Field checkField(final Class clazz, final String name) {
        final Field f = findField(clazz, name);
        if (f == null) {
            throw new IllegalArgumentException(clazz.getName() + "." + name);
        }
        return f;
    }

    /**
     * Returns the value of a field of an object.
     */
    public static Object getFieldValue(final Object bean, final Field field) {
        try {
            field.setAccessible(true);
            return field.get(bean);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(field.toString(), e);
        }
    }

    private static void setFieldValue(final Object bean, final Field field, final Object value) {
        try {
            field.setAccessible(true);
            field.set(bean, value);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(field.toString(), e);
        }
    }

    /** The item as the bean it is (a tree's block entry is the block itself). */
    public static <T extends Bean> T toBean(final T item) {
        return item;
    }

    // --- flags ---

    public static boolean isCloning() {
        return cloning;
    }

    public static void setCloning(final boolean value) {
        cloning = value;
    }

    public static boolean isChecking() {
        return !cloning;
    }

    public static boolean getField() {
        return cloning;
    }

    public static boolean getFlag() {
        return cloning;
    }

    public static boolean isEnabled() {
        return cloning;
    }

    public static boolean isFlagSet() {
        return cloning;
    }

    // --- comparison ---

    /**
     * Turns the filter argument of a comparison into an {@link ExclusionBase}, or null for all fields.
     */
    public static ExclusionBase toExclusion(final Object filter) {
        if (filter instanceof ExclusionBase) {
            return (ExclusionBase) filter;
        }
        if (filter instanceof FieldFilter) {
            return ((FieldFilter) filter).toFilter();
        }
        return null;
    }

    /**
     * Compares two beans field by field; nested values are compared deeply under the same filter.
     */
    public static boolean beanEquals(final Bean a, final Bean b, final ExclusionBase filter) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        final Class cls = a.getClass();
        final boolean filtered = filter != null && filter.excludesClass(cls);
        for (final Field f : getFields(cls)) {
            final Object va = getFieldValue(a, f);
            final Object vb = getFieldValue(b, f);
            if (filtered && !filter.excludesField(cls, f, va, vb)) {
                continue;
            }
            if (!deepEquals(va, vb, filter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two values deeply: beans field by field, lists and arrays element by element, sets and maps by
     * their entries, other values by {@link Object#equals(Object)}.
     */
    public static boolean deepEquals(final Object a, final Object b, final Object filter) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        final ExclusionBase exclusion = toExclusion(filter);
        if (a instanceof Bean && b instanceof Bean) {
            return beanEquals((Bean) a, (Bean) b, exclusion);
        }
        if (a instanceof List && b instanceof List) {
            final List la = (List) a;
            final List lb = (List) b;
            if (la.size() != lb.size()) {
                return false;
            }
            final Iterator ia = la.iterator();
            final Iterator ib = lb.iterator();
            while (ia.hasNext()) {
                if (!deepEquals(ia.next(), ib.next(), exclusion)) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            final Map ma = (Map) a;
            final Map mb = (Map) b;
            if (ma.size() != mb.size()) {
                return false;
            }
            for (final Object o : ma.entrySet()) {
                final Map.Entry e = (Map.Entry) o;
                if (!mb.containsKey(e.getKey()) || !deepEquals(e.getValue(), mb.get(e.getKey()), exclusion)) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Collection && b instanceof Collection) {
            final Collection ca = (Collection) a;
            final Collection cb = (Collection) b;
            if (ca.size() != cb.size()) {
                return false;
            }
            outer:
            for (final Object x : ca) {
                for (final Object y : cb) {
                    if (deepEquals(x, y, exclusion)) {
                        continue outer;
                    }
                }
                return false;
            }
            return true;
        }
        if (a.getClass().isArray() && b.getClass().isArray()) {
            if (a.getClass() != b.getClass()) {
                return false;
            }
            final int n = Array.getLength(a);
            if (n != Array.getLength(b)) {
                return false;
            }
            for (int i = 0; i < n; i++) {
                if (!deepEquals(Array.get(a, i), Array.get(b, i), exclusion)) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    public static boolean deepEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Hands each difference between two values to the listener, with the path that leads to it: a value that
     * diffs itself ({@link PropertyChangeListener2}) does so; beans of one class field by field (under the same
     * filter rule as {@link #beanEquals(Bean, Bean, ExclusionBase)}), lists and arrays element by element, maps
     * key by key; any other pair that is not {@link #deepEquals(Object, Object, Object) equal} is one difference.
     * The names of the two sides and the flag are handed down unchanged to the nested diffs.
     */
    public static void diff(final String path, final Object a, final Object b, final DiffListener listener,
            final String aName, final String bName, final ExclusionBase exclusions, final boolean flag) {
        if (a == b || listener == null) {
            return;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            if (!deepEquals(a, b, exclusions)) {
                listener.difference(path, a, b, aName, bName);
            }
            return;
        }
        if (a instanceof PropertyChangeListener2) {
            ((PropertyChangeListener2) a).onChange(path, a, b, listener, aName, bName, exclusions, flag);
            return;
        }
        if (a instanceof Bean) {
            final Class cls = a.getClass();
            final boolean filtered = exclusions != null && exclusions.excludesClass(cls);
            for (final Field f : getFields(cls)) {
                final Object va = getFieldValue(a, f);
                final Object vb = getFieldValue(b, f);
                if (filtered && !exclusions.excludesField(cls, f, va, vb)) {
                    continue;
                }
                diff(path + "." + f.getName(), va, vb, listener, aName, bName, exclusions, flag);
            }
            return;
        }
        if (a instanceof List || a.getClass().isArray()) {
            final List la = a instanceof List ? (List) a : arrayAsList(a);
            final List lb = b instanceof List ? (List) b : arrayAsList(b);
            final int n = Math.max(la.size(), lb.size());
            for (int i = 0; i < n; i++) {
                diff(path + "[" + i + "]", i < la.size() ? la.get(i) : null, i < lb.size() ? lb.get(i) : null,
                        listener, aName, bName, exclusions, flag);
            }
            return;
        }
        if (a instanceof Map) {
            final Map ma = (Map) a;
            final Map mb = (Map) b;
            final Set keys = new LinkedHashSet(ma.keySet());
            keys.addAll(mb.keySet());
            for (final Object key : keys) {
                diff(path + "[" + key + "]", ma.get(key), mb.get(key), listener, aName, bName, exclusions, flag);
            }
            return;
        }
        if (!deepEquals(a, b, exclusions)) {
            listener.difference(path, a, b, aName, bName);
        }
    }

    public static void getField(final String path, final Object a, final Object b, final DiffListener listener,
            final String aName, final String bName, final ExclusionBase exclusions, final boolean flag) {
        diff(path, a, b, listener, aName, bName, exclusions, flag);
    }

    /**
     * Prints the differences between the two values that the exclusions leave (see diff) to the error stream, one
     * line a difference: the path, then the value of each side under its name.
     */
    public static void getField(final Object a, final Object b, final String aName, final String bName,
            final ExclusionBase exclusions) {
        diff("", a, b, (path, va, vb, na, nb) -> System.err.println((path.isEmpty() ? "." : path) + ": "
                + na + "=" + va + ", " + nb + "=" + vb), aName, bName, exclusions, false);
    }

    /**
     * Whether the two values are equal outside what the exclusions leave out ({@link #deepEquals(Object, Object,
     * Object)}); where they are not, their differences are printed under the two names first, as
     * {@link #getField(Object, Object, String, String, ExclusionBase)} does.
     */
    public static boolean getField(final Object a, final Object b, final ExclusionBase exclusions, final String aName,
            final String bName) {
        if (deepEquals(a, b, exclusions)) {
            return true;
        }
        getField(a, b, aName, bName, exclusions);
        return false;
    }

    /**
     * Prints the differences between two beans that the filter leaves, as {@link #getField(Object, Object, String,
     * String, ExclusionBase)} does.
     */
    public static void printDifferences(final Bean a, final Bean b, final FieldFilter filter, final String aName,
            final String bName) {
        getField(a, b, aName, bName, toExclusion(filter));
    }

    /**
     * Prints the differences between a bean's earlier snapshot and the bean as it is now, over all fields, as
     * {@link #printDifferences(Bean, Bean, FieldFilter, String, String)} does (QueryGraphEvaluator's check that an
     * evaluation left its query graph unchanged).
     */
    public static void verify(final Bean snapshot, final Bean current, final String snapshotName,
            final String currentName) {
        printDifferences(snapshot, current, null, snapshotName, currentName);
    }

    private static List arrayAsList(final Object array) {
        final int n = Array.getLength(array);
        final List list = new ArrayList(n);
        for (int i = 0; i < n; i++) {
            list.add(Array.get(array, i));
        }
        return list;
    }

    /**
     * Compares two plain values; arrays element by element.
     */
    public static boolean valueEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Orders two objects by the names of their classes.
     */
    public static int compareTypes(final Object a, final Object b) {
        return a.getClass().getName().compareTo(b.getClass().getName());
    }

    public static int compareClasses(final Object a, final Object b) {
        return compareTypes(a, b);
    }

    public static int compare(final Object a, final Object b) {
        return compareTypes(a, b);
    }

    public static int compareStrings(final String a, final String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    /**
     * Orders two values, as the {@code compareTo} of a collection or map does with an object of another kind: null
     * first, values of different classes by class name, others by their natural order where they have one, else by
     * their text.
     */
    public static int compareObjects(final Object a, final Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        if (a.getClass() != b.getClass()) {
            return compareTypes(a, b);
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return compareStrings(String.valueOf(a), String.valueOf(b));
    }

    public static int compareWith(final Object a, final Object b) {
        return compareObjects(a, b);
    }

    public static boolean compareMaps(final Map a, final Map b) {
        return deepEquals(a, b, null);
    }

    public static boolean compareCollections(final Collection a, final Collection b) {
        return deepEquals(a, b, null);
    }

    /**
     * Orders two maps: the smaller first, then by their entries in iteration order, key before value.
     */
    public static int orderMaps(final Map a, final Map b) {
        if (a.size() != b.size()) {
            return a.size() < b.size() ? -1 : 1;
        }
        final Iterator<Map.Entry> ia = a.entrySet().iterator();
        final Iterator<Map.Entry> ib = b.entrySet().iterator();
        while (ia.hasNext() && ib.hasNext()) {
            final Map.Entry ea = ia.next();
            final Map.Entry eb = ib.next();
            int c = compareObjects(ea.getKey(), eb.getKey());
            if (c == 0) {
                c = compareObjects(ea.getValue(), eb.getValue());
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Orders two collections: the smaller first, then by their elements in iteration order.
     */
    public static int orderCollections(final Collection a, final Collection b) {
        if (a.size() != b.size()) {
            return a.size() < b.size() ? -1 : 1;
        }
        final Iterator ia = a.iterator();
        final Iterator ib = b.iterator();
        while (ia.hasNext() && ib.hasNext()) {
            final int c = compareObjects(ia.next(), ib.next());
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static boolean compareCollections(final Collection a, final Collection b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean collectionsEqual(final Collection a, final Collection b) {
        return deepEquals(a, b, null);
    }

    // --- hashing ---

    /**
     * Hashes a value deeply: arrays, lists and sets by their elements, maps by their entries.
     */
    public static int deepHash(final Object value) {
        if (value == null) {
            return 0;
        }
        if (value.getClass().isArray()) {
            int h = 1;
            final int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                h = 31 * h + deepHash(Array.get(value, i));
            }
            return h;
        }
        if (value instanceof List) {
            int h = 1;
            for (final Object o : (List) value) {
                h = 31 * h + deepHash(o);
            }
            return h;
        }
        if (value instanceof Collection) {
            int h = 0;
            for (final Object o : (Collection) value) {
                h += deepHash(o);
            }
            return h;
        }
        if (value instanceof Map) {
            int h = 0;
            for (final Object o : ((Map) value).entrySet()) {
                final Map.Entry e = (Map.Entry) o;
                h += deepHash(e.getKey()) ^ deepHash(e.getValue());
            }
            return h;
        }
        return value.hashCode();
    }

    /**
     * Returns the title of a field shown to the user: its element name made readable, starting with a capital
     * letter where {@code capitalise} is set.
     */
    public static String getField(final Field field, final boolean capitalise) {
        final String title = com.quarelia.util.Messages.humanize(defaultName(field));
        if (!capitalise || title.isEmpty()) {
            return title;
        }
        return Character.toUpperCase(title.charAt(0)) + title.substring(1);
    }

    public static boolean getField(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Returns a copy of a bean.
     */
    public static <T extends Bean> T getField(final T bean) {
        return copyValue(bean);
    }

    public static int getField(final Object[] values) {
        return deepHash(values);
    }

    public static int getField(final Collection values) {
        return deepHash(values);
    }

    public static int getField(final Map values) {
        return deepHash(values);
    }

    public static int getField(final int[] values) {
        return deepHash(values);
    }

    public static int getField(final long[] values) {
        return deepHash(values);
    }

    public static int getField(final double[] values) {
        return deepHash(values);
    }

    public static int getField(final float[] values) {
        return deepHash(values);
    }

    public static int getField(final boolean[] values) {
        return deepHash(values);
    }

    public static int getField(final byte[] values) {
        return deepHash(values);
    }

    public static int getField(final char[] values) {
        return deepHash(values);
    }

    public static int getField(final short[] values) {
        return deepHash(values);
    }

    // --- copying ---

    /**
     * Returns a deep copy of a value: beans field by field, lists, sets, maps and arrays element by element;
     * other values are shared.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copyValue(final T value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Bean) {
            return (T) ((Bean) value).copy();
        }
        if (value instanceof Collection) {
            Collection copy = (Collection) emptyLike(value);
            if (copy == null) {
                copy = value instanceof Set ? new LinkedHashSet() : new ArrayList(((Collection) value).size());
            }
            for (final Object o : (Collection) value) {
                copy.add(copyValue(o));
            }
            return (T) copy;
        }
        if (value instanceof Map) {
            Map copy = (Map) emptyLike(value);
            if (copy == null) {
                copy = new LinkedHashMap();
            }
            for (final Object o : ((Map) value).entrySet()) {
                final Map.Entry e = (Map.Entry) o;
                copy.put(e.getKey(), copyValue(e.getValue()));
            }
            return (T) copy;
        }
        if (value.getClass().isArray()) {
            final int n = Array.getLength(value);
            final Object copy = Array.newInstance(value.getClass().getComponentType(), n);
            for (int i = 0; i < n; i++) {
                Array.set(copy, i, copyValue(Array.get(value, i)));
            }
            return (T) copy;
        }
        return value;
    }

    /**
     * Returns a new empty instance of a collection or map class through its public no-argument constructor, or
     * null when it has none.
     */
    private static Object emptyOfClass(final Class clazz) {
        try {
            return clazz.getConstructor().newInstance();
        } catch (final ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns a new empty collection or map of the same kind as the value: an enum set or map of the same enum type,
     * a sorted set or map with the same comparator, else as {@link #emptyOfClass(Class)}.
     */
    @SuppressWarnings("unchecked")
    private static Object emptyLike(final Object value) {
        if (value instanceof EnumSet) {
            final EnumSet copy = EnumSet.copyOf((EnumSet) value);
            copy.clear();
            return copy;
        }
        if (value instanceof EnumMap) {
            final EnumMap copy = new EnumMap((EnumMap) value);
            copy.clear();
            return copy;
        }
        final Comparator comparator = value instanceof SortedSet ? ((SortedSet) value).comparator()
                : value instanceof SortedMap ? ((SortedMap) value).comparator() : null;
        if (comparator != null) {
            try {
                return value.getClass().getConstructor(Comparator.class).newInstance(comparator);
            } catch (final ReflectiveOperationException | RuntimeException e) {
                return value instanceof SortedSet ? new TreeSet(comparator) : new TreeMap(comparator);
            }
        }
        return emptyOfClass(value.getClass());
    }

    /**
     * Returns a copy of a bean: a new instance of its class, through its no-argument constructor, whose bean
     * fields hold copies of the bean's values.
     */
    /**
     * The auth meta that a session model carries: a copy of the principal's, so that the model shares nothing with
     * the security context.
     */
    public static <T> T authMetaOf(final T meta) {
        return copyBean(meta);
    }

    @SuppressWarnings("unchecked")
    public static <T> T copyBean(final T bean) {
        if (bean == null) {
            return null;
        }
        final Object copy = newInstance(bean.getClass());
        copyFields(bean, copy);
        return (T) copy;
    }

    /**
     * Copies the bean fields of one object into another of the same class.
     */
    public static void copyFields(final Object from, final Object to) {
        for (final Field f : getFields(from.getClass())) {
            setFieldValue(to, f, copyValue(getFieldValue(from, f)));
        }
    }

    /**
     * Copies the bean fields that a class declares, with those of its base classes, from an object of that class into
     * another, which may be of a subclass, and returns the target.
     */
    public static <T, U extends T> U copyInto(final Class<T> type, final T from, final U to) {
        if (from != null) {
            for (final Field f : getFields(type)) {
                setFieldValue(to, f, copyValue(getFieldValue(from, f)));
            }
        }
        return to;
    }

    /**
     * Copies the bean fields of one object into another, except those that the filter leaves out.
     */
    public static void copyFields(final Object from, final Object to, final FieldFilter filter) {
        for (final Field f : getFields(from.getClass())) {
            if (filter == null || filter.accepts(f)) {
                setFieldValue(to, f, copyValue(getFieldValue(from, f)));
            }
        }
    }

    /**
     * Creates an instance of a class through its no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(final Class<T> clazz) {
        try {
            final Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName(), e);
        }
    }

    /**
     * Returns the value as the type that the caller expects (an unchecked cast).
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(final Object value) {
        return (T) value;
    }

    public static <T> T createInstance(final Class<T> clazz) {
        return newInstance(clazz);
    }

    private static final Map<Class, FieldDefaults> defaultsByClass = new ConcurrentHashMap<Class, FieldDefaults>();

    /**
     * The items of a response's output as items of the next request's input: the output items (messages, reasoning,
     * tool calls) are taken as they are, in their order; an empty list where the response has none.
     */
    public static ArrayList<Object> toInputItems(final List<Object> output) {
        return output == null ? new ArrayList<Object>() : new ArrayList<Object>(output);
    }

    /**
     * Returns the default values of the bean fields of a class: those of an instance made through its no-argument
     * constructor.
     */
    public static FieldDefaults getDefaults(final Class clazz) {
        FieldDefaults defaults = defaultsByClass.get(clazz);
        if (defaults == null) {
            defaults = new FieldDefaults(newInstance(clazz));
            defaultsByClass.put(clazz, defaults);
        }
        return defaults;
    }

    /**
     * The default values of the fields of one class, read from a fresh instance of it.
     */
    public static final class FieldDefaults {
        private final Object instance;

        FieldDefaults(final Object instance) {
            this.instance = instance;
        }

        public Object getDefault(final Field field) {
            return getFieldValue(instance, field);
        }
    }

    public static <T> T create(final Class<T> clazz) {
        return newInstance(clazz);
    }

    // --- names ---

    /**
     * Returns the name of a field's element in a bean's XML form: its alias where it has one, else its name.
     */
    public static String defaultName(final Field field) {
        final Alias alias = field.getAnnotation(Alias.class);
        return alias != null && alias.value().length > 0 ? alias.value()[0] : field.getName();
    }

    /**
     * Sets the text of the named child of an element, adding the child where it is missing.
     */
    public static void setElementValue(final org.jdom2.Element element, final String name, final String value) {
        org.jdom2.Element child = element.getChild(name);
        if (child == null) {
            child = new org.jdom2.Element(name);
            element.addContent(child);
        }
        child.setText(value);
    }

    /**
     * Gives a field that an element holds under another name (such as a name of an earlier version) the name
     * {@code to}: its child {@code from} is renamed, where the element has no child {@code to} yet. With
     * {@code keep}, the child {@code from} stays and a copy of it takes the name {@code to}.
     */
    public static void getField(final org.jdom2.Element element, final String from, final String to, final boolean keep) {
        if (element == null || from == null || to == null || from.equals(to)) {
            return;
        }
        final org.jdom2.Element child = element.getChild(from);
        if (child == null || element.getChild(to) != null) {
            return;
        }
        if (keep) {
            element.addContent(child.clone().setName(to));
        } else {
            child.setName(to);
        }
    }

    /**
     * As {@link #getField(org.jdom2.Element, String, String, boolean)}, on the element that a bean was written to.
     */
    public static void setField(final NamedElement element, final String from, final String to, final boolean keep) {
        getField(element, from, to, keep);
    }

    /**
     * Returns the short name of a class.
     */
    public static String getTypeName(final Class clazz) {
        return clazz.getSimpleName();
    }

    public static String typeName(final Class clazz) {
        return clazz.getName();
    }

    public static String getClassName(final Class clazz) {
        return clazz.getName();
    }

    /**
     * The type of the values that the field holds: the type argument of a collection (or other one-argument generic)
     * field, the component type of an array field, else the field's own type.
     */
    public static java.lang.reflect.Type resolveType(final Field field) {
        final java.lang.reflect.Type type = field.getGenericType();
        if (type instanceof java.lang.reflect.ParameterizedType) {
            final java.lang.reflect.Type[] arguments = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments();
            if (arguments.length == 1) {
                return arguments[0];
            }
        }
        if (field.getType().isArray()) {
            return field.getType().getComponentType();
        }
        return type;
    }

    /** The class that a type stands for: the raw class of a generic type, the upper bound of a wildcard or variable. */
    public static Class<?> rawClass(final java.lang.reflect.Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof java.lang.reflect.ParameterizedType) {
            return rawClass(((java.lang.reflect.ParameterizedType) type).getRawType());
        }
        if (type instanceof java.lang.reflect.GenericArrayType) {
            return Array.newInstance(rawClass(((java.lang.reflect.GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof java.lang.reflect.WildcardType) {
            return rawClass(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof java.lang.reflect.TypeVariable) {
            return rawClass(((java.lang.reflect.TypeVariable<?>) type).getBounds()[0]);
        }
        return Object.class;
    }

    /** The bean as XML text, as {@link BeanXml#toXml} writes it ({@link BeanXml#readBeanString} reads it back). */
    public static String serialize(final BeanSerializer bean) {
        return BeanXml.toXml(new SerializerOptions(), bean, false);
    }

    public static String className(final Object value) {
        return value.getClass().getName();
    }

    public static String getClassLabel(final Class clazz) {
        return clazz.getSimpleName();
    }

    /**
     * Whether a field holds a secret whose value is masked when it is written: it is marked {@link Secret},
     * {@link SecretField} or {@link SensitiveField}.
     */
    public static boolean isMaskedField(final Field field) {
        return field.isAnnotationPresent(Secret.class) || field.isAnnotationPresent(SecretField.class)
                || field.isAnnotationPresent(SensitiveField.class);
    }

    /**
     * Returns the namespace under which the API module of a bean class is registered: the group of its
     * {@link TypeInfo}, or null where it names none.
     */
    public static String registryKeyOf(final Class<?> beanClass) {
        final TypeInfo info = beanClass.getAnnotation(TypeInfo.class);
        if (info == null || info.group().isEmpty()) {
            return null;
        }
        return info.group();
    }

    /**
     * Returns the namespace of the service that serves a bean class, or an empty text where it names none.
     */
    public static String serviceNameOf(final Class<?> beanClass) {
        final String key = registryKeyOf(beanClass);
        return key == null ? "" : key;
    }

    /**
     * Returns the name of a bean class within its group, as the bean registry knows it.
     */
    public static String nameOf(final Class<?> beanClass) {
        return BeanRegistry4.describeClass(beanClass);
    }

    /**
     * Returns the group of a bean class: the group of its {@link TypeInfo}, or an empty text where it names none.
     */
    public static String groupOf(final Class<?> beanClass) {
        return serviceNameOf(beanClass);
    }

    /**
     * Returns the bean class registered under the name in the group that the options name.
     *
     * @throws BeanException2 where no class is registered under the name
     * @throws ArgumentMessageException where the group is unknown
     */
    public static Class<?> getField(final SerializerOptions options, final String name) throws BeanException2, ArgumentMessageException {
        final List<Class> classes = BeanRegistry4.findClasses(options, name);
        if (classes == null || classes.isEmpty()) {
            throw new BeanException2(name);
        }
        return classes.get(0);
    }

    /**
     * Returns the name of an enum constant, or null for null.
     */
    public static String nameOf(final Enum value) {
        return value == null ? null : value.name();
    }

    public static String enumName(final Enum value) {
        return nameOf(value);
    }

    public static String keyOf(final Enum value) {
        return nameOf(value);
    }

    public static String toName(final Enum value) {
        return nameOf(value);
    }

    /**
     * Returns the key that identifies a field of a bean class: its declaring class and name.
     */
    public static String fieldKey(final Field field) {
        return field.getDeclaringClass().getName() + '.' + field.getName();
    }

    // --- the comparisons under the names the bean classes call them by ---

    public static boolean areEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arrayEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arrayEqualsContent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arrayEquivalent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arraysEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arraysEqualStrict(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arraysMatch(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean beansEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean collectionEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean collectionEquivalent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean compareBeans(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Orders two lists: null first, then element by element (as {@link #compareObjects}), then the shorter first;
     * 0 when they hold equal elements in the same order.
     */
    public static int compareLists(final Object a, final Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        final Iterator<?> left = ((Iterable<?>) a).iterator();
        final Iterator<?> right = ((Iterable<?>) b).iterator();
        while (left.hasNext() && right.hasNext()) {
            final int i = compareObjects(left.next(), right.next());
            if (i != 0) {
                return i;
            }
        }
        return left.hasNext() ? 1 : right.hasNext() ? -1 : 0;
    }

    public static boolean compareListsExact(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Orders by nullness alone: a null comes before a value; 0 when both or neither are null.
     */
    public static int compareNulls(final Object a, final Object b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : 0;
    }

    public static boolean compareValues(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean compareValuesShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean contentEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean deepEqualsMap(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean deepEqualsShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean deepEqualsSimple(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equal(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalArrays(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalBeans(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalCollections(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalContents(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalFields(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalLists(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalMaps(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalMaps(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalMapsDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalSets(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalTo(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalValues(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsArray(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsArrays(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsBean(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsBeans(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsCollection(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsContent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsContents(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsElements(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsField(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsFields(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsIdentity(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsList(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsListValue(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsLists(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsMaps(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsMapsDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsObject(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsObjects(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsPlain(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsSet(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsTyped(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsValue(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsValueDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsValueShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsValues(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean fieldEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean fieldsEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean getFieldPlain(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean getFieldValue(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isDeepEqualListsNoFilter(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEqualCollections(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEqualList(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEqualShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEqualTo(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isEquivalent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isMapEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isSameAs(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isSameLayout(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean isSameList(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listEqualTo(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listEqualsDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEqualContent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEqualDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEqualUnfiltered(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEqualValue(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsEquivalent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean listsMatch(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapContentEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapEntriesEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapsEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapsEquivalent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean mapsMatch(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean matches(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean multiEqualsFields(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean multiEqualsFieldsDeep(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean multiEqualsFieldsShallow(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean nestedEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean objectsEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean sameField(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean sameValues(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean shallowEquals(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean valueEqualsContent(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean valuesEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean valuesEqualUnfiltered(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean valuesMatch(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean areEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean areEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arrayEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arrayEqualsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arrayEqualsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arrayEqualsWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arraysEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arraysEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arraysEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean arraysMatchNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beanEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beanEqualsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beanEqualsWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansDeepEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansEqualWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansEquivalent(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean beansMatchNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean collectionDeepEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean collectionEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareBeans(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareFields(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareFieldsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareListsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean compareValues(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean contentEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean deepEqualsMap(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean deepEqualsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean deepEqualsWith(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalArrays(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalArraysFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalBeanValues(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalBeans(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalBeansFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalBeansNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalCollectionsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalFields(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalFieldsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalLists(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalMapsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalNestedBeans(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalSets(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalValues(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalWithPolicy(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsArrayFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsArrays(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsBean(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsBeanWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsBeans(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsCollectionFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsContents(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsDeep(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsExcluding(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsFields(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsFieldsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsList(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsListFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsListNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsLists(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsListsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsMapsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNestedArray(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNestedBean(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNestedField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNestedList(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsObjectsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsPersistentNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsSetWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsValue(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsValueNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsValues(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsValuesFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsWith(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsWithNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean fieldEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean fieldsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean filteredBeanEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean filteredEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean filteredListEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean getField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean getFieldNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean getNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isDeepEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isDeepEqualBeans(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isDeepEqualLists(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isDeepEqualWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualBean(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualCollections(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualDeep(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualFields(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualList(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualTo(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualToViaInternalMethodFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEqualValue(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isEquivalent(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isSameAsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isSameBeanNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean isSameListNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listEqualToNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listEqualsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listEqualsWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsEqualWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsMatchFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listsMatchNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapEqualsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapNestedEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapsEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapsEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapsMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean mapsMatchNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matches(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matchesBean(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matchesDefault(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matchesField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matchesFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean matchesNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean multiEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedArrayEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedBeansEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedBeansMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedEqualsWithFilter(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedListsMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean objectsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean objectsEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameArrays(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameAs(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameValues(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valueEquals(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valueEqualsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesEqualNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesEqualWithNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesMatch(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean valuesMatchNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    // --- hashes ---

    public static int arrayHash(final Object value) {
        return deepHash(value);
    }

    public static int arrayHashCode(final Object value) {
        return deepHash(value);
    }

    public static int arraysHashCode(final Object value) {
        return deepHash(value);
    }

    public static int deepHashCode(final Object value) {
        return deepHash(value);
    }

    public static int hash(final Object value) {
        return deepHash(value);
    }

    public static int hashArray(final Object value) {
        return deepHash(value);
    }

    public static int hashCodeArray(final Object value) {
        return deepHash(value);
    }

    public static int hashCodeDeep(final Object value) {
        return deepHash(value);
    }

    public static int hashCodeOf(final Object value) {
        return deepHash(value);
    }

    public static int hashDeep(final Object value) {
        return deepHash(value);
    }

    public static int hashFields(final Object value) {
        return deepHash(value);
    }

    public static int hashOf(final Object value) {
        return deepHash(value);
    }

    public static int hashValue(final Object value) {
        return deepHash(value);
    }

    public static int nullSafeHash(final Object value) {
        return deepHash(value);
    }

    public static int valueHash(final Object value) {
        return deepHash(value);
    }

    public static int valueHashCode(final Object value) {
        return deepHash(value);
    }

    // --- plain values ---

    /**
     * Returns the plain value that a bean field holds. Values are held as they are in this program (no proxy or
     * lazy holder stands in for them), so this is the value itself.
     */
    public static <T> T unwrap(final T value) {
        return value;
    }

    public static <T> T unwrapValue(final T value) {
        return unwrap(value);
    }

    public static <T> T resolve(final T value) {
        return unwrap(value);
    }

    // --- copies ---

    public static <T> T cloneBean(final T value) {
        return copyValue(value);
    }

    public static <T> T cloneRegistry(final T value) {
        return copyValue(value);
    }

    public static <T> T copy(final T value) {
        return copyValue(value);
    }

    public static <T> T copyBlock(final T value) {
        return copyValue(value);
    }

    /** The task's own copy of the options it runs with (AnalysisTask fills in its questions), as {@link #copyValue}. */
    public static <T> T convert(final T options) {
        return copyValue(options);
    }

    public static <T> T copyDevice(final T value) {
        return copyValue(value);
    }

    /** The value wrapped for a new holder (a model kept in a server's history, a field's meta): a deep copy, so that holder and source share nothing. */
    public static <T> T wrap(final T value) {
        return copyValue(value);
    }

    public static <T> T copyList(final T value) {
        return copyValue(value);
    }

    public static <T> T copyMap(final T value) {
        return copyValue(value);
    }

    public static <T> T copyModel(final T value) {
        return copyValue(value);
    }

    public static <T> T copyOf(final T value) {
        return copyValue(value);
    }

    public static <T> T copyOptions(final T value) {
        return copyValue(value);
    }

    public static <T> T copyOrNull(final T value) {
        return copyValue(value);
    }

    public static <T> T deepClone(final T value) {
        return copyValue(value);
    }

    public static <T> T deepCopy(final T value) {
        return copyValue(value);
    }

    public static <T> T snapshot(final T value) {
        return copyValue(value);
    }

    public static boolean collectionsEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean contentsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean deepEqualsObject(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalListsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsNestedObject(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean equalsObject(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean filteredBeansEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean filteredListsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listEqualsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean listMatches(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean longArraysEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedEqualsFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedListsEqual(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean nestedMatches(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean objectsEqualFiltered(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean contentsEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean deepEqualsObject(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsAll(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsMap(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalsUnfiltered(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean longArraysEqual(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static int hashObject(final Object value) {
        return deepHash(value);
    }

    public static int compareType(final Object a, final Object b) {
        return compareTypes(a, b);
    }

    public static boolean getNestedField(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameAsNested(final Object a, final Object b, final Object filter) {
        return deepEquals(a, b, filter);
    }

    public static boolean sameAs(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean arraysEqualAll(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    public static boolean equalObjects(final Object a, final Object b) {
        return deepEquals(a, b, null);
    }

    /**
     * Compares two values deeply, text ignoring case.
     */
    public static boolean equalIgnoreCase(final Object a, final Object b) {
        if (a instanceof String && b instanceof String) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            final Object[] x = (Object[]) a;
            final Object[] y = (Object[]) b;
            if (x.length != y.length) {
                return false;
            }
            for (int i = 0; i < x.length; i++) {
                if (!equalIgnoreCase(x[i], y[i])) {
                    return false;
                }
            }
            return true;
        }
        return deepEquals(a, b, null);
    }

    public static Object[] copyElements(final Object[] source, final Object[] clone) {
        return ListCopier.copy(source, clone);
    }

    public static Object[] copyOf(final Object[] source, final Object[] clone) {
        return ListCopier.copy(source, clone);
    }

    // --- differences ---

    /**
     * Describes how two values differ: for two beans of one class, each bean field whose values differ, with
     * both values under the given names; otherwise both values.
     */
    public static String describeDifference(final Object a, final Object b, final String nameA, final String nameB) {
        return describeDifference(a, b, nameA, nameB, null);
    }

    /**
     * Describes how two values differ, comparing only the fields that the filter takes in, as
     * {@link #beanEquals(Bean, Bean, ExclusionBase)} does.
     */
    public static String describeDifference(final Object a, final Object b, final String nameA, final String nameB,
            final ExclusionBase filter) {
        final StringBuilder sb = new StringBuilder();
        if (a != null && b != null && a.getClass() == b.getClass() && a instanceof Bean) {
            final Class cls = a.getClass();
            final boolean filtered = filter != null && filter.excludesClass(cls);
            for (final Field f : getFields(cls)) {
                final Object va = getFieldValue(a, f);
                final Object vb = getFieldValue(b, f);
                if (filtered && !filter.excludesField(cls, f, va, vb)) {
                    continue;
                }
                if (!deepEquals(va, vb, filter)) {
                    sb.append(f.getName()).append(": ").append(nameA).append('=').append(va)
                            .append(", ").append(nameB).append('=').append(vb).append('\n');
                }
            }
        } else if (!deepEquals(a, b, filter)) {
            sb.append(nameA).append('=').append(a).append(", ").append(nameB).append('=').append(b).append('\n');
        }
        return sb.toString();
    }

    /**
     * The differences between a first and a second value in the fields that the exclusions leave, as text: one line a
     * difference, the path under the given name, then the first value and the second.
     */
    public static String getField(final Object first, final Object second, final String name,
            final ExclusionBase exclusions) {
        final StringBuilder sb = new StringBuilder();
        diff(name, first, second, (path, va, vb, na, nb) -> sb.append(path).append(": ").append(va).append(" -> ")
                .append(vb).append('\n'), null, null, exclusions, false);
        return sb.toString();
    }

    public static String describeDiff(final Object a, final Object b, final String nameA, final String nameB) {
        return describeDifference(a, b, nameA, nameB);
    }

    /**
     * Writes how two values differ to the error stream, if they differ.
     */
    public static void logDifference(final Object a, final Object b, final String nameA, final String nameB) {
        final String text = describeDifference(a, b, nameA, nameB);
        if (!text.isEmpty()) {
            System.err.print(text);
        }
    }

    /**
     * Writes how two values differ in the fields that the filter takes in to the error stream, if they differ.
     */
    public static void logDifference(final Object a, final Object b, final String nameA, final String nameB,
            final ExclusionBase filter) {
        final String text = describeDifference(a, b, nameA, nameB, filter);
        if (!text.isEmpty()) {
            System.err.print(text);
        }
    }

    /**
     * Writes, under a title, how a bean differs from the state that it is taken back to, in the fields that the
     * filter takes in, to the error stream, if they differ (a session logs this before it reverts a project).
     */
    public static void copyWithExclusions(final Object current, final Object state, final String nameCurrent,
            final String nameState, final String title, final ExclusionBase filter) {
        final String text = describeDifference(current, state, nameCurrent, nameState, filter);
        if (!text.isEmpty()) {
            System.err.println(title);
            System.err.print(text);
        }
    }

    public static void report(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void reportDifference(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void reportDifferences(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void reportMismatch(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void printDiff(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void printComparison(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    public static void saveDifference(final Object a, final Object b, final String nameA, final String nameB) {
        logDifference(a, b, nameA, nameB);
    }

    /**
     * Returns the JSON key of a bean field of a class: its name.
     */
    public static String jsonName(final Class clazz, final String fieldName) {
        final Field f = findField(clazz, fieldName);
        return f == null ? fieldName : f.getName();
    }

    /**
     * Returns the JSON name of a value: the name of an enum constant, otherwise its text.
     */
    public static String jsonName(final Object value) {
        return value instanceof Enum ? ((Enum) value).name() : String.valueOf(value);
    }

    private static String[] args;

    public static void setArgs(final String[] value) {
        args = value;
    }

    public static String[] getRegistryInstance() {
        return args;
    }
}
