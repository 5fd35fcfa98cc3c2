package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helpers of the JSON form of beans: the type name of a bean class, the JSON key of a field, the default values
 * of fields, and deep copies of field values.
 */
public final class BeanJsonUtil {

    /** A fresh instance of each bean class whose default values were asked for. */
    private static final Map<Class<?>, Object> defaultInstances = new ConcurrentHashMap<Class<?>, Object>();

    private BeanJsonUtil() {
    }

    /**
     * Returns the type name of a bean class: the value of its {@link TypeInfo}, else its simple name.
     */
    public static String typeNameOf(final Class<?> cls) {
        final TypeInfo info = cls.getAnnotation(TypeInfo.class);
        if (info != null && !info.value().isEmpty()) {
            return info.value();
        }
        if (info != null && !info.name().isEmpty()) {
            return info.name();
        }
        return cls.getSimpleName();
    }

    public static String jsonTypeName(final Class<?> cls) {
        return typeNameOf(cls);
    }

    /**
     * Returns the type name that a bean class declares in its {@link TypeInfo}, or null when it declares none.
     */
    public static String declaredTypeName(final Class<?> cls) {
        final TypeInfo info = cls.getAnnotation(TypeInfo.class);
        if (info != null && !info.value().isEmpty()) {
            return info.value();
        }
        if (info != null && !info.name().isEmpty()) {
            return info.name();
        }
        return null;
    }

    /**
     * Returns the JSON key of a field: its name, or where a named binder asks for it, the key that the
     * {@link RestApiBridge} gives the name under the binder's name.
     */
    public static String jsonKeyFor(final Field field, final boolean named, final String binderName) {
        return named ? RestApiBridge.getInstance().resolveName(field.getName(), binderName) : field.getName();
    }

    public static String jsonKeyFor(final Field field, final Object binder) {
        return field.getName();
    }

    /**
     * Compares the keys of a JSON object with the fields of the bean class that it is read into: the hits are the keys
     * that name one of its fields (by its JSON key or an alias), the misses those that name none; the size is the
     * number of keys.
     */
    public static Counts diffAgainstBean(final com.google.gson.JsonObject json, final Class<?> beanClass, final JsonBinder binder) {
        final Set<String> known = new HashSet<String>();
        for (Class<?> c = beanClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field field : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                known.add(jsonKeyFor(field, binder));
                known.addAll(aliasesOf(field));
            }
        }
        final Counts counts = new Counts();
        counts.size = json.size();
        for (final String key : json.keySet()) {
            if (known.contains(key)) {
                counts.hits++;
            } else {
                counts.misses++;
            }
        }
        return counts;
    }

    /**
     * Returns the other JSON keys under which a field is known: the aliases of its {@link LegacyField}.
     */
    public static Set<String> aliasesOf(final Field field) {
        final LegacyField legacy = field.getAnnotation(LegacyField.class);
        final Set<String> aliases = new LinkedHashSet<String>();
        if (legacy != null) {
            aliases.addAll(Arrays.asList(legacy.aliases()));
        }
        return aliases;
    }

    /**
     * Whether a field is left out of the JSON form: it carries {@link ApiHidden}.
     */
    public static boolean isHiddenField(final Field field, final boolean includeHidden) {
        return !includeHidden && field.isAnnotationPresent(ApiHidden.class);
    }

    /**
     * Whether beans of a class are written out: not for classes marked hidden.
     */
    public static boolean shouldSerializeClass(final Class<?> cls, final JsonBinder options, final boolean includeHidden, final String path) {
        return includeHidden || !cls.isAnnotationPresent(ApiHidden.class);
    }

    /**
     * Whether a field value is written out: not for hidden fields.
     */
    public static boolean shouldSerializeValue(final Field field, final Object value, final JsonBinder options, final boolean includeHidden) {
        return !isHiddenField(field, includeHidden);
    }

    /**
     * Returns the value that a field holds in a new instance of its class, or null when the class cannot be
     * created without arguments.
     */
    public static Object defaultValueOf(final Field field) {
        final Class<?> owner = field.getDeclaringClass();
        Object instance = defaultInstances.get(owner);
        if (instance == null) {
            try {
                instance = BeanUtils3.newInstance(owner);
            } catch (final RuntimeException e) {
                return null;
            }
            defaultInstances.put(owner, instance);
        }
        return BeanUtils3.getFieldValue(instance, field);
    }

    /**
     * Parses the JSON text of a field value; null text is JSON null.
     */
    public static JsonElement parseJsonField(final Field field, final String text) {
        if (text == null) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(text);
    }

    /**
     * Writes to the error stream a type name under which a bean class was written that is not the class's own
     * type name.
     */
    public static void warnUnmappedFields(final Object name, final String typeName, final Class<?> cls) {
        final String own = typeNameOf(cls);
        if (typeName != null && !typeName.equals(own)) {
            System.err.println(name + ": " + typeName + " / " + own);
        }
    }

    /**
     * Sets the bean fields of a new bean that are still null to new instances of their classes, where these are
     * beans.
     *
     * @throws RestApiException2 when a field's bean class cannot be created; the fields before it stay filled
     */
    public static void initializeBean(final Bean<?> bean) throws RestApiException2 {
        initializeBean(bean, false);
    }

    /**
     * As {@link #initializeBean(Bean)}; with nested, the new beans get their own null bean fields filled the same way,
     * except fields of a class that is already being filled further up (which would never end).
     */
    public static void initializeBean(final Bean<?> bean, final boolean nested) throws RestApiException2 {
        initializeBean(bean, nested, new HashSet<Class<?>>());
    }

    private static void initializeBean(final Bean<?> bean, final boolean nested, final Set<Class<?>> filling)
            throws RestApiException2 {
        filling.add(bean.getClass());
        for (final Field field : bean.getFields()) {
            if (bean.getFieldValue(field) == null && Bean.class.isAssignableFrom(field.getType())) {
                try {
                    final Object value = BeanUtils3.newInstance(field.getType());
                    bean.setFieldValue(field, value);
                    if (nested && !filling.contains(value.getClass())) {
                        initializeBean((Bean<?>) value, true, filling);
                    }
                } catch (final RuntimeException e) {
                    throw new RestApiException2(field.toString(), e);
                }
            }
        }
        filling.remove(bean.getClass());
    }

    /**
     * Returns a deep copy of a field value of the given declared type.
     */
    public static Object deepCopy(final Class<?> type, final Object value) throws InstantiationException, IllegalAccessException {
        return BeanUtils3.copyValue(value);
    }

    /**
     * Reads the JSON array of the named list field of a bean, each element as a bean of the declared class or of
     * the subclass its type property names; an element that is not of the list's element class is turned into one
     * through that class's constructor from the declared class (a plain Grouping in an Axis's AxisGrouping list).
     * Returns false, leaving the field to the usual reading, when the field is another one or the JSON is no array.
     */
    public static <T> boolean assignListField(final Bean<?> bean, final Field field, final JsonElement json, final String fieldName,
            final Class<T> elementClass, final Class<? extends Bean> declaredClass, final ApiInput input) throws ApiProblem {
        if (!field.getName().equals(fieldName) || json == null || !json.isJsonArray()) {
            return false;
        }
        final ArrayList<T> list = new ArrayList<T>();
        try {
            for (final JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonNull()) {
                    list.add(null);
                    continue;
                }
                final Bean read = input.readBean(element, declaredClass, field);
                list.add(elementClass.isInstance(read) ? elementClass.cast(read)
                        : elementClass.getConstructor(declaredClass).newInstance(read));
            }
        } catch (final RestApiException e) {
            throw new ApiProblem(e);
        } catch (final ReflectiveOperationException e) {
            throw new ApiProblem(e);
        }
        bean.setFieldValue(field, list);
        return true;
    }

    /**
     * Reads a bean from its JSON form: a new bean of the same class that the tree's JSON binder reads from the JSON
     * that it writes of the given one (as FieldReferenceCollector reads view options); null for null, and a bean that
     * the binder doesn't read (no ReflectiveBean) comes back as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadBean(final T bean, final SerializerOptions options) {
        if (!(bean instanceof ReflectiveBean)) {
            return bean;
        }
        final JsonBinder binder = JsonBinder.lenientAliasCopy;
        try {
            return (T) binder.fromJsonClass(binder.toJsonTree(bean), ((ReflectiveBean) bean).getClass(), true);
        } catch (final RestApiException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the JSON form of a bean back into the bean: each of its fields takes the value that the JSON holds.
     */
    public static void reloadBean(final Bean<?> bean) {
        final Bean<?> read = loadBean(bean, null);
        if (read == null) {
            return;
        }
        for (final Field field : bean.getFields()) {
            bean.setFieldValue(field, read.getFieldValue(field));
        }
    }
}
