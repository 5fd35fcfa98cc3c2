/*
 * Holds four optional string attributes (displayName, description, source, group) and lets callers
 * clear them by field name, either the named ones or all but the named ones. The static copy
 * helpers clone a source first and then clear fields on the clone, so nullifying never touches the
 * source object. Equality and hashing use exactly the four strings, comparing them by value with
 * null equal only to null.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyByConstructorMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodInfo;
import com.quarelia.bean.TypeInfo;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@TypeInfo(group = "QueryApi", value = "FieldExtMeta")
@Inspectable
public class FieldExtMeta extends QueryApiBean {
    public String displayName;
    public String description;
    public String source;
    public String group;

    /**
     * Looks up each name with BeanUtils3.getField on the runtime class and sets that field to null
     * through setFieldValue; with no names nothing changes.
     */
    public void nullifyFields(String ... fieldNames) {
        for (String fieldName : fieldNames) {
            Field field = BeanUtils3.getField(getClass(), fieldName);
            setFieldValue(field, null);
        }
    }

    /**
     * Starts from every field getBeanFields reports, drops the ones named to keep, and nulls the
     * rest; for example nullifyExcept("group") clears displayName, description and source when
     * those are among the bean fields.
     */
    public void nullifyExcept(String ... fieldNamesToKeep) {

        // Copied into a new HashSet so the removals below do not alter the collection
        // getBeanFields returned.
        Set<Field> fieldsToNullify = new HashSet<>(getBeanFields());

        // don't nullify these
        for (String fieldToKeep : fieldNamesToKeep) {
            Field field = BeanUtils3.getField(getClass(), fieldToKeep);
            fieldsToNullify.remove(field);
        }

        // nullify the rest
        for (Field field : fieldsToNullify) {
            setFieldValue(field, null);
        }
    }

    @Deprecated
    public FieldExtMeta() {}

    /**
     * Returns null for a null source; otherwise the clone has the named fields cleared and keeps
     * the rest as in src.
     */
    public static FieldExtMeta copyWithout(FieldExtMeta src, String... fieldnames) {

        if (src == null) {
            return null;
        }

        FieldExtMeta meta = BeanUtils3.deepClone(src);
        meta.nullifyFields(fieldnames);
        return meta;
    }

    /**
     * Counterpart of copyWithout: the clone keeps only the named fields, and every other bean
     * field is nulled.
     */
    public static FieldExtMeta copyExcept(FieldExtMeta src, String ... fields) {
        if (src == null) {
            return null;
        }

        FieldExtMeta meta = BeanUtils3.deepClone(src);
        meta.nullifyExcept(fields);
        return meta;
    }

    /**
     * True when every bean field reads null, and also when getBeanFields is empty, because
     * allMatch on an empty stream is true.
     */
    public boolean isAllNull() {
        return getBeanFields().stream().map(this::getFieldValue).allMatch(Objects::isNull);
    }

    @Override
    @MethodInfo
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // Casts without a type check, so an argument of another class throws ClassCastException.
        // filterForNested is not consulted because all four fields are plain strings. Each test
        // passes when both references are the same, including both null, or both are non-null and
        // equal.
        FieldExtMeta other = (FieldExtMeta) obj;
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        if (source != other.source && (source == null || other.source == null || !source.equals(other.source))) {
            return false;
        }
        if (group != other.group && (group == null || other.group == null || !group.equals(other.group))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public boolean equalsBean(Bean obj) {
        // Same four comparisons as equalsFiltered; neither method calls the superclass equality.
        FieldExtMeta other = (FieldExtMeta) obj;
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (description != other.description
                && (description == null || other.description == null || !description.equals(other.description))) {
            return false;
        }
        if (source != other.source && (source == null || other.source == null || !source.equals(other.source))) {
            return false;
        }
        if (group != other.group && (group == null || other.group == null || !group.equals(other.group))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public int hashCode() {
        // Folds each string hash in with multiplier 31, counting null as 0: with all four fields
        // null the steps give 31, 961, 29791 and finally 923521.
        return (((1 * 31 + (displayName == null ? 0 : displayName.hashCode())) * 31
                + (description == null ? 0 : description.hashCode())) * 31 + (source == null ? 0 : source.hashCode()))
                * 31 + (group == null ? 0 : group.hashCode());
    }

    public FieldExtMeta(FieldExtMeta copyFrom, CopyByConstructorMarker marker) {
        // The marker only selects this constructor, so passing null is enough, as deepCopy does.
        // Strings are immutable, so sharing the references cannot couple the copy to the original.
        super(copyFrom, null);
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        source = copyFrom.source;
        group = copyFrom.group;
    }

    @MethodInfo
    protected void copyFieldsFrom(FieldExtMeta copyFrom) {
        super.copyFieldsFrom(copyFrom);
        displayName = copyFrom.displayName;
        description = copyFrom.description;
        source = copyFrom.source;
        group = copyFrom.group;
    }

    @Override
    @MethodInfo
    public Bean deepCopy() {
        // Returns a new instance from the copy constructor, sharing the four string references.
        return new FieldExtMeta(this, null);
    }
}
