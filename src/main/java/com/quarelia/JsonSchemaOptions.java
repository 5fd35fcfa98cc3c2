package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BeanType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Options that say how {@link JsonSchemaGenerator2} builds the JSON schema of a Bean class.
 */
public class JsonSchemaOptions {

    /**
     * Options that relax nothing: every field is described and stays required, a field whose type has no converter
     * fails, and cycles and map types are not allowed (the defaults of these options).
     */
    public static JsonSchemaOptions createStrict() {
        return new JsonSchemaOptions();
    }

    /** Keeps the source fields in the schema nodes. */
    public boolean prettyPrint;

    /** Builds the schema in the older form: no cycle check, repeated definitions, extracted definitions. */
    public boolean legacyMode;

    /** With {@link #legacyMode}, allows only the definitions that are used more than once. */
    public boolean includeAll;

    /** Makes all properties optional and removes the descriptions. */
    public boolean compactOutput;

    /** With {@link #legacyMode}, moves the definitions to the root schema. */
    public boolean sortNames;

    /** Allows a union (anyOf) at the root of the schema. */
    public boolean skipStatic;

    /** Gives the fields of a class; where it is null or answers null, the API fields of the class are used. */
    public Function<Class<? extends Bean>, List<Field>> fieldsByClassProvider;

    /** The names of the fields that are left out. */
    public Set<String> excludedNames;

    /** Leaves out the fields whose type has no converter, instead of failing. */
    public boolean skipEmpty;

    /** Changes the schema of each field, where it is set. */
    public FieldAdjuster fieldFilter;

    /** Gives the allowed values of a field, where it is set. */
    public Function<Field, ArrayList<String>> fieldValueProvider;

    /** Describes a time value as a date or a pattern, instead of a plain string. */
    public boolean allowCycles;

    /** Keeps nullable types as type lists instead of anyOf alternatives. */
    public boolean nullableTypeArrays;

    /** Allows map types in the schema. */
    public boolean allowMapTypes;

    /** Describes an enum of one value as a constant. */
    public boolean trimValues;

    /** Writes a constant as an enum of one value. */
    public boolean includeNested;
}
