package com.quarelia.queryapi;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedSet;
import com.quarelia.RequestContext;
import com.quarelia.SupportedClasses;
import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Represents a list of named fields.
 * Provides utility methods for retrieving fields etc from such lists.
 * <p>
 * Field names are case-sensitive but are expected never to differ only by case.
 * Field name matching will therefore be done ignoring case.
 * e.g. a field "Id" will match "id" and "ID".
 */
@SupportedClasses(RequestContext.class)
public final class FieldList implements Iterable<Column2> {
    private final List<Column2> fields;
    private final boolean editable;
    private final ImmutableSortedMap<String, Column2> fieldsByName;
    private volatile ImmutableList<String> cachedNames;

    public static FieldList create(List<Column2> fields, boolean editable) {
        return createChecked(fields, editable);
    }

    public static FieldList fromDefinition(SchemaFieldsQueryOutput f) {
        ArrayList<Column2> fields = new ArrayList<>();
        f.fields.forEach(def -> fields.add(Column2.fromColumn(def)));
        return create(fields, f.isEditable);
    }

    public static FieldList empty() {
        return createChecked(Collections.emptyList(), false);
    }

    public static FieldList fromFieldDefinitions(List<SchemaField> definitions, boolean editable) {
        ArrayList<Column2> fields = definitions.stream().map(Column2::fromColumn).collect(Collectors.toCollection(ArrayList::new));
        return createChecked(fields, editable);
    }

    public static FieldList copyOf(FieldList original, boolean editable) {
        return create(original.fields.stream().map(Column2::copy).collect(Collectors.toList()), editable);
    }

    /** A field list of the given field definitions, as a request or a data set describes its fields. */
    public static FieldList copyOf(List<? extends RequestContext> definitions, boolean editable) {
        return createChecked(definitions.stream().map(Column2::fromContext).collect(Collectors.toList()), editable);
    }

    private static FieldList createChecked(List<Column2> fields, boolean editable) {
        List<Column2> fields2 = new ArrayList<>(fields.size());

        // Prevent duplicate field names
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Column2 f : fields) {
            String name = f.getName();
            // Check unique
            if (!names.add(name))
                throw new IllegalArgumentException(strings[4] + name);

            fields2.add(f);
        }

        return new FieldList(fields2, editable);
    }

    private FieldList(List<Column2> fields, boolean editable) {
        this.fields = new ArrayList<>(fields);

        this.editable = editable;

        // Create field map; this can not contain duplicates.
        TreeMap<String, Column2> fieldsByNameMap =
            new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        for (Column2 f : fields) {
            String name = f.getName();
            if (fieldsByNameMap.put(name, f) != null)
                throw new IllegalStateException(strings[6] + name);
        }
        this.fieldsByName = ImmutableSortedMap.copyOfSorted(fieldsByNameMap);
    }

    /**
     * Returns number fields in this record format.
     */
    public int size() {
        return fields.size();
    }

    /** Whether the list limits a query to the fields it names: it names at least one (an empty list takes all). */
    public boolean isLimited() {
        return !fields.isEmpty();
    }

    /**
     * Returns a list of the fields in this record format.
     * The list is unmodifiable.
     */
    public List<Column2> getFields() {
        return Collections.unmodifiableList(fields);
    }

    /**
     * Find the field with the indicated name.
     * Returns null if no such field can be found.
     * To throw an exception in this scenario, call {@link #require(String)} instead.
     *
     * @param name name of the required field.
     * @return Column2 object with that name, if possible; else null.
     */
    public Column2 find(String name) {
        if (name == null)
            throw new NullPointerException();
        return fieldsByName.get(name);
    }

    public Column2 require(String name) {
        Column2 f = find(name);
        if (f == null)
            throw new IllegalStateException(strings[1] + name);
        return f;
    }

    public int indexOf(String name) {
        Integer index = findIndex(name);
        if (index == null)
            throw new IllegalStateException(strings[5] + name + strings[3]);
        return index;
    }

    public Integer findIndex(String name) {
        Objects.requireNonNull(name);
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).getName().equalsIgnoreCase(name))
                return i;
        }
        return null;
    }

    public Column2 get(int index) {
        return fields.get(index);
    }

    /** The field at the given index: the same as {@link #get(int)}. */
    public Column2 getColumn(int index) {
        return get(index);
    }

    @Override
    public Iterator<Column2> iterator() {
        return getFields().iterator();
    }

    /**
     * <p>Determines if there is a field with the specified name (ignoring case).</p>
     *
     * @param name name of the field.
     * @return <code>true</code> if there is a field of that name,
     * otherwise <code>false</code>.
     */
    public boolean hasField(String name) {
        if (name == null)
            throw new NullPointerException(strings[0]);
        return fieldsByName.containsKey(name);
    }

    /**
     * Determines if there is a field with the specified name (case-sensitive).
     *
     * @param name name of the field.
     * @return <code>true</code> if there is a field of that name,
     * otherwise <code>false</code>.
     */
    public boolean hasName(String name) {
        if (name == null)
            throw new NullPointerException(strings[2]);
        return getNames().stream().anyMatch(s -> s.equals(name));
    }

    /**
     * Determines if there is a field of the given type with the specified name.
     *
     * @param name name of the field.
     * @param type field type to be tested.
     * @return <code>true</code> if there is a field of that name,
     * otherwise <code>false</code>.
     */
    public boolean hasFieldOfKind(String name, FieldType2 type) {
        if (name == null)
            throw new NullPointerException(strings[0]);
        if (type == null)
            throw new NullPointerException(strings[7]);
        Column2 field = fieldsByName.get(name);
        if (field == null)
            return false;

        boolean matchingField = type == field.getType();
        return matchingField;
    }

    /**
     * Returns the names of all the fields in this field list,
     * in the FieldList's order.
     *
     * @return unmodifiable list of names
     */
    public ImmutableList<String> getNames() {
        ImmutableList<String> n = cachedNames;
        if (n == null) {
            n = ImmutableList.copyOf(buildNames());
            cachedNames = n;
        }
        return n;
    }

    public ArrayList<String> buildNames() {
        ArrayList<String> names = new ArrayList<>(fields.size());
        for (Column2 f : fields)
            names.add(f.getName());
        return names;
    }

    public ImmutableSortedSet<String> getSortedNames() {
        return fieldsByName.keySet();
    }

    /** The names of the fields in the order of {@link #getSortedNames()}, in a new set that the caller may change. */
    public SortedSet<String> sortedNames() {
        return new TreeSet<>(getSortedNames());
    }

    /**
     * Returns the names of all the fields in this field list,
     * in case-insensitive lexical order.
     *
     * @return sorted set of names
     */
    public SortedSet<String> getNamesIgnoreCase() {
        SortedSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        names.addAll(getSortedNames());
        return names;
    }

    /**
     * Returns true if this field list contains a field whose type is flagged.
     *
     * @return true if a field is flagged
     */
    public boolean hasFlaggedField() {
        return fields.stream().anyMatch(f -> f.getType().isFlagged());
    }

    /**
     * Builds the definition of the fields.
     *
     * @return definition of the fields and the editable flag.
     */
    public SchemaFieldsQueryOutput toDefinition() {
        List<SchemaField> fieldsDefinition = new ArrayList<>();
        for (Column2 field : fields)
            fieldsDefinition.add(field.toBuilder());
        return new SchemaFieldsQueryOutput(fieldsDefinition, editable);
    }

    public static FieldList fromSources(List<? extends RequestContext> sources, boolean editable) {
        List<Column2> fields = new ArrayList<>();
        for (RequestContext source : sources)
            fields.add(Column2.fromContext(source));
        return FieldList.create(fields, editable);
    }

    public boolean hasActiveField() {
        return fields.stream().anyMatch(Column2::isActive);
    }

    /**
     * Returns: a list of all the active fields.
     */
    public List<Column2> activeFields() {
        return fields.stream().filter(Column2::isActive).collect(Collectors.toList());
    }

    /**
     * Returns: a list of all the active field names.
     */
    public List<String> activeNames() {
        return activeFields().stream().map(Column2::getName).collect(Collectors.toList());
    }

    /**
     * Returns: a list of all the selected fields.
     */
    public List<Column2> selectedFields() {
        return fields.stream().filter(Column2::isSelected).collect(Collectors.toList());
    }

    /**
     * Returns: a list of all the selected field names.
     */
    public List<String> selectedNames() {
        return selectedFields().stream().map(Column2::getName).collect(Collectors.toList());
    }

    /**
     * Returns: a list of all the unselected fields.
     */
    public List<Column2> unselectedFields() {
        return fields.stream().filter(f -> !f.isSelected()).collect(Collectors.toList());
    }

    /**
     * Returns: a list of all the unselected field names.
     */
    public List<String> unselectedNames() {
        return unselectedFields().stream().map(Column2::getName).collect(Collectors.toList());
    }


    /**
     * Returns whether this field list is editable.
     *
     * @return true if this field list is editable.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Returns a new {@link FieldList} with the selected fields
     * removed.
     * <p>
     * If no fields are removed, simply returns {@code this}.
     *
     * @return a new {@link FieldList}.
     */
    public FieldList withoutSelected() {
        if (!getFields().stream().filter(Column2::isSelected).findAny().isPresent()) {
            return this;
        } else {
            final List<Column2> remaining = getFields().stream()
                    .filter(f -> !f.isSelected())
                    .collect(Collectors.toList());
            return FieldList.create(remaining, editable);
        }
    }

    private static Bean[] beanCache;
    private static final String[] strings;

    static {
        String[] messages = new String[8];
        int messageCount = 0;
        Bean[] initialCache = new Bean[4];
        String string = "";
        int length = "".length();
        char segmentLength = '\u0014';
        setBeanCache(initialCache);
        int key = 22;
        boolean secondBlock = false;
        int index = -1;
        if (length > 0) while (true) {
            index++;
            String segment = string.substring(index, index + segmentLength);
            messages[messageCount++] = decode(segment, key);
            index += segmentLength;
            if (index < length) {
                segmentLength = string.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // The second block has its own first segment length and key
            string = "";
            length = "".length();
            segmentLength = '\u001c';
            index = -1;
            key = 40;
            secondBlock = true;
        }
        strings = messages;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x19;
                    break;
                case 1:
                    mask = 0x59;
                    break;
                case 2:
                    mask = 0x41;
                    break;
                case 3:
                    mask = 0x78;
                    break;
                case 4:
                    mask = 0x65;
                    break;
                case 5:
                    mask = 0x11;
                    break;
                default:
                    mask = 0x26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static void setBeanCache(Bean[] beanCache) {
        FieldList.beanCache = beanCache;
    }

    public static Bean[] getBeanCache() {
        return beanCache;
    }
}
