/*
 * Builds a JSON Schema tree for a Bean class by reflecting over its fields and turning each
 * field's converter type into a schema node. generateSchema drives the run: it can first check for
 * cyclic bean references and, in legacy mode, do a dry-run build to find classes referenced more
 * than once. It then does the real build through buildSchema, buildTypeSchema and buildTypeNode,
 * which recurse into nested beans, and finishes with optional passes that make nullable properties
 * optional, extract repeated enum nodes into definitions, rewrite descriptions and strip source
 * fields. An instance holds the ref names, used names and definitions for one build pass, and a
 * fresh instance is created for each pass. Beans with a single Provenance discriminator field are
 * split into one anyOf variant per enum constant.
 */
package com.quarelia;

import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.ClearDescription;
import com.quarelia.bean.NoTimeUnit;
import com.quarelia.bean.NonNullable;
import com.quarelia.bean.restapi.ApiException2;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.BooleanType;
import com.quarelia.bean.restapi.CollectionType;
import com.quarelia.bean.restapi.ColorType;
import com.quarelia.bean.restapi.ConverterFactory;
import com.quarelia.bean.restapi.DateType;
import com.quarelia.bean.restapi.EnumType;
import com.quarelia.bean.restapi.FieldAlias;
import com.quarelia.bean.restapi.HiddenFieldFilter;
import com.quarelia.bean.restapi.ListLikeType;
import com.quarelia.bean.restapi.MapType;
import com.quarelia.bean.restapi.NumberType;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.StringType;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Flags2;
import com.quarelia.util.Locales;
import com.quarelia.util.MathUtils;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JsonSchemaGenerator2 {

    public static final String EMPTY = "";
    public static final String EMPTY_VALUE = "";

    /** Text table, decoded from its encoded form when the class loads. */
    private static final String[] STRINGS;

    static {
        // Holds up to 46 decoded entries; count advances by one for each decoded chunk.
        String[] strings = new String[46];
        int count = 0;
        String encoded = "";
        int length = "".length();
        int chunkLength = 10;
        int key = 93;
        boolean lastPart = false;
        int index = -1;
        // Each round steps index past the length prefix, slices chunkLength characters, decodes
        // them, interns and stores the text, then moves index to the next prefix.
        if (encoded.length() != 0) while (true) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles with period seven over the position inside the chunk and is
                // combined with key, so the same input character decodes differently depending on
                // its position.
                switch (i % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                // XOR with the combined key is its own inverse, so the same step serves to encode
                // and to decode.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            strings[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < length) {
                // each following chunk is prefixed by its length
                chunkLength = encoded.charAt(index);
                continue;
            }
            // When the first stretch is used up, the loop restarts once on a second stretch with
            // its own key and first chunk length; lastPart makes that second pass the final one.
            if (lastPart)
                break;
            encoded = "";
            length = "".length();
            chunkLength = 4;
            key = 24;
            index = -1;
            lastPart = true;
        }
        // The array is published only after both passes finish, so every lookup sees the finished
        // table.
        STRINGS = strings;
    }

    /**
     * Generates a JSON-compatible schema for the given Bean type.
     *
     * @param parentClass           The Bean class to generate a schema for.
     * @param options               Options to specify how the JSON schema should be generated.
     * @return The generated JSON schema.
     * @throws CyclicDependencyException Thrown if a cyclic type dependency is detected.
     */
    public static JsonSchema generate(Class<? extends Bean> parentClass, JsonSchemaOptions options) throws CyclicDependencyException {
        // The pretty-print flag is forwarded as the third argument, which generateSchema uses to
        // decide whether sourceField references stay on the nodes.
        boolean includeComments = options.prettyPrint;
        return generateSchema(parentClass, options, includeComments);
    }

    /**
     * Ref names that may become shared definitions in legacy mode; null lets every name through.
     * When filled from findRepeatedRefs, classes used only once are inlined instead of referenced.
     */
    private final Set<String> allowedNames;
    /**
     * Map of Bean classes to ref names.
     */
    private final HashMap<Class<? extends Bean>, String> refNames = new HashMap<>();

    /**
     * Map of simple ref names to schema definitions used to resolve refs.
     */
    private final LinkedHashMap<String, JsonSchema> definitions = new LinkedHashMap<>();

    /**
     * Simple names of all used definitions.
     * Used to prevent definition name clashes.
     */
    private final Set<String> usedNames = new HashSet<>();


    /**
     * Read throughout the build; every branch of the recursion consults the same options object.
     */
    private final JsonSchemaOptions options;

    /**
     * One instance serves a single build pass: refNames, usedNames and definitions accumulate
     * across the recursive buildSchema calls, so an instance must not be reused for a second pass.
     */
    private JsonSchemaGenerator2(JsonSchemaOptions options, Set<String> allowedNames) {
        this.allowedNames = allowedNames;
        this.options = options;
    }

    /**
     * Generates a JSON schema for the given Bean Class.
     *
     * @param parentClass The Bean class to generate a schema for.
     * @param includeAll  If false, the source fields are cleared from all schema nodes.
     * @return a JSON object.
     * @throws CyclicDependencyException If a cyclic type dependency is found.
     * @deprecated Use {@link #generate(Class, JsonSchemaOptions)}
     */
    @Deprecated
    public static JsonSchema generateSchema(Class<? extends Bean> parentClass, JsonSchemaOptions options, boolean includeAll) throws CyclicDependencyException {
        // check for cycles
        if (!options.legacyMode)
            checkNoCycles(parentClass);

        // compute repeated refs
        Set<String> repeatedDefAllowedNames = null;
        // The repeated-ref set comes from a complete dry-run build with no name restriction, which
        // is why two generators are created in this mode.
        if (options.legacyMode && options.includeAll)
            repeatedDefAllowedNames = findRepeatedRefs(parentClass, options);

        // build
        JsonSchemaGenerator2 generator = new JsonSchemaGenerator2(options, repeatedDefAllowedNames);
        // Passing true marks the root, so collected definitions are attached to the returned
        // schema instead of being replaced by a ref.
        JsonSchema schema = generator.buildSchema(parentClass, true);

        // Runs before sourceField is stripped, because makePropertiesOptional reads the
        // ClearDescription annotation through sourceField.
        if (options.compactOutput)
            schema = makePropertiesOptional(schema);

        // Shares enum nodes that occur at least three times as definitions; it runs after the
        // optional-property pass, so null alternatives removed there no longer take part in the
        // counting.
        if (options.legacyMode && options.sortNames)
            schema = extractDefinitions(schema);

        // Unless skipStatic is set, the root must not be a union; applyEnumSchema produces such a
        // union for a bean with a discriminator field, so this check fails for those beans when
        // assertions are enabled.
        if (!options.skipStatic)
            assert schema.anyOf == null : STRINGS[22];

        // Also relies on sourceField, so it has to run before the stripping step below.
        if (options.compactOutput)
            cleanDescriptions(schema);

        // Source fields hold reflection objects that only the generator needs, so they are cleared
        // on every node unless the caller asked to keep them.
        if (!includeAll)
            schema.forEachNode(sd -> sd.sourceField = null);

        // check patterns
        schema.forEachNode(sd -> {
            // These pattern checks only take effect when the JVM runs with assertions enabled.
            if (sd.pattern != null) {
                assert !sd.pattern.matches(STRINGS[36]) : STRINGS[6];
                assert !sd.pattern.contains(STRINGS[42]) : STRINGS[34];
                assert sd.pattern.startsWith("") && sd.pattern.endsWith("") : STRINGS[27];
            }
        });
        return schema;
    }

    /**
     * Clean up descriptions.
     */
    private static void cleanDescriptions(JsonSchema schema) {
        // A child without its own source field, such as the items node of a list property,
        // inherits the parent's field, so its ClearDescription setting and JSON key still apply.
        schema.visit(null, (parent, child) -> {
            Field sourceField = child.sourceField;
            if (sourceField == null && parent != null)
                sourceField = parent.sourceField;
            if (child.description == null)
                return;
            // Fields marked ClearDescription keep their description text unchanged.
            if (sourceField != null && sourceField.isAnnotationPresent(ClearDescription.class))
                return;
            // The replacements run in a fixed order, and each one works on the output of the
            // previous one, so reordering them can change the result.
            child.description = child.description
                    .replace(STRINGS[15], STRINGS[11])
                    .replace(STRINGS[9], STRINGS[37])
                    .replace(STRINGS[2], STRINGS[24])
                    .replace(STRINGS[0], STRINGS[35])
                    .replace(STRINGS[25], STRINGS[38])
                    .replace(STRINGS[10], STRINGS[40]);
            if (sourceField != null) {
                // Replaces a fragment that wraps the field's own JSON key, so this rewrite is
                // specific to each field.
                String name = BeanJsonUtil.jsonKeyFor(sourceField, null);
                child.description = child.description.replace(STRINGS[32] + name + STRINGS[21], STRINGS[7]);
            }
        });
        // A null root description is treated as empty before the fixed suffix is appended, and
        // trim removes the leading whitespace left behind in that case.
        if (schema.description == null)
            schema.description = "";
        schema.description = (schema.description + STRINGS[12]).trim();
    }

    private static Set<String> findRepeatedRefs(Class<? extends Bean> parentClass, JsonSchemaOptions options) {
        JsonSchemaGenerator2 generator = new JsonSchemaGenerator2(options, null);
        JsonSchema root = generator.buildSchema(parentClass, true);
        Map<String, Integer> refCounts = new HashMap<>();
        root.forEachNode(sd -> {
            if (sd.ref != null) {
                Integer count = refCounts.get(sd.ref);
                if (count == null)
                    count = 0;
                count++;
                refCounts.put(sd.ref, count);
            }
        });

        Set<String> repeatedRefs = new HashSet<>();
        for (String ref: refCounts.keySet()) {
            Integer count = refCounts.get(ref);
            // A count of exactly one means the class appears in a single place and can be inlined.
            if (count > 1)
                repeatedRefs.add(ref);
        }

        return repeatedRefs;
    }

    /**
     * Returns either the full object schema or, for a non-root class with a ref name, a bare $ref
     * node, while the full schema is stored in definitions.
     */
    private JsonSchema buildSchema(Class<? extends Bean> parentClass, boolean root) {

        // refNames is filled before the fields are walked, so a class reached again while it is
        // still being built yields a ref here instead of recursing without end.
        if (options.legacyMode) {
            String ref = refNames.get(parentClass);
            if (ref != null) {
                JsonSchema result = new JsonSchema();
                result.ref = ref;
                return result;
            }
        }

        // Only active with assertions enabled; abstract classes cannot be described as a single
        // concrete object.
        assert !Modifier.isAbstract(parentClass.getModifiers()) : STRINGS[16];
        // build the parent schema
        JsonSchema schema = new JsonSchema();
        schema.type = JsonType.OBJECT;
        schema.properties = new LinkedHashMap<>();

        // compute ref name
        String typeName = BeanJsonUtil.declaredTypeName(parentClass);
        // Without a declared name, the simple class name is made unique against usedNames, so two
        // different classes both named Item get distinct definition names.
        if (typeName == null) {
            typeName = UniqueNames.uniqueName(parentClass.getSimpleName(), usedNames);
            usedNames.add(typeName);
        }
        String ref;
        if (options.legacyMode) {
            // The root gets an empty ref, while nested classes get the fixed prefix plus the type
            // name, which is the form that findRepeatedRefs collected.
            ref = root ? "" : STRINGS[31] + typeName;
            // A name outside the allowed set gets a null ref and is not recorded, so every later
            // use of that class is built inline again.
            if (allowedNames != null && !allowedNames.contains(ref))
                ref = null;
            else
                refNames.put(parentClass, ref);
        } else
            ref = null;

        // add fields
        {
            applyDescription(
                    schema,
                    parentClass.isAnnotationPresent(Deprecated.class), parentClass.getAnnotation(ApiNameAnnotation.class),
                    parentClass);

            // The provider may return null for a class, in which case the reflective field list is
            // used.
            List<Field> fields = null;
            if (options.fieldsByClassProvider != null)
                fields = options.fieldsByClassProvider.apply(parentClass);
            if (fields == null)
                fields = BeanUtils.getFields(parentClass);
            for (Field field: fields){
                // Hidden fields are skipped before their converter is created, so a field that
                // cannot be converted causes no error if it is hidden.
                if (field.isAnnotationPresent(ApiHidden.class))
                    continue;

                // Fields without FieldAlias are never excluded here; for the rest, the outcome
                // depends only on whether the alias value is in excludedNames.
                if(isExcludedField(field, options.excludedNames))
                    continue;

                BeanType converter;
                // With skipEmpty, a field whose converter cannot be created is dropped silently;
                // otherwise the failure aborts the whole generation.
                try {
                    converter = ConverterFactory.fieldConverter(field);
                } catch (RuntimeException e) {
                    if (options.skipEmpty)
                        continue;
                    else
                        throw e;
                }

                // The filter may swap the converter before any schema is built from it.
                if (options.fieldFilter != null)
                    converter = options.fieldFilter.adjustField(field, converter);

                // apiName
                String apiName = BeanJsonUtil.jsonKeyFor(field, null);

                // Fields tied to discriminator values through Alias are made nullable here;
                // applyEnumSchema later keeps or removes them in each variant.
                List<Alias> enumAnnotations = getEnumAnnotations(field);
                if (!enumAnnotations.isEmpty()) {
                    converter = converter.toNullable();
                }
                ArrayList<String> enumValues = null;
                // Extra allowed values come only from the provider, and buildTypeNode accepts them
                // only for ListLikeType scalars.
                if (options.fieldValueProvider != null)
                    enumValues = options.fieldValueProvider.apply(field);

                JsonSchema subSchema;
                // TimeValue fields bypass the converter's shape and get a hand-built string
                // schema; with allowCycles, it is an anyOf of a date-format string and a
                // pattern-constrained string.
                if (field.isAnnotationPresent(TimeValue.class)) {
                    if (options.allowCycles) {
                        subSchema = new JsonSchema();
                        subSchema.type = JsonType.STRING;
                        subSchema.description = STRINGS[30];
                        subSchema.anyOf = new ArrayList<>();
                        {
                            JsonSchema format = new JsonSchema();
                            format.type = JsonType.STRING;
                            format.format = StringFormat.DATE;
                            format.description = STRINGS[13];
                            subSchema.anyOf.add(format);
                        }
                        {
                            JsonSchema pattern = new JsonSchema();
                            pattern.type = JsonType.STRING;
                            pattern.pattern = STRINGS[5];
                            pattern.description = STRINGS[19];
                            subSchema.anyOf.add(pattern);
                        }
                    }
                    else {
                        subSchema = new JsonSchema();
                        subSchema.type = JsonType.STRING;
                        subSchema.description = STRINGS[23];
                    }
                    // Because this schema has anyOf in the allowCycles case, addNullAlternative
                    // appends the null as one more alternative instead of changing the type.
                    if (converter.nullable) {
                        subSchema = addNullAlternative(subSchema);
                    }
                }
                else
                    subSchema = buildTypeSchema(converter, enumValues, field);

                // try to remove null for non-nullable fields
                if (field.isAnnotationPresent(NonNullable.class)) {
                    // removeNullAlternative returns null when there is nothing to remove, and the
                    // schema is then left as it was.
                    JsonSchema newSubSchema = removeNullAlternative(subSchema);
                    if (newSubSchema != null)
                        subSchema = newSubSchema;
                }

                // add actual field
                subSchema.sourceField = field;
                if (subSchema.ref == null)
                    // descriptions are not applied to $ref nodes
                    applyDescription(subSchema, field.isAnnotationPresent(Deprecated.class), field.getAnnotation(ApiNameAnnotation.class), field);

                // In ListBounds, _NONE, an empty pattern and negative counts all mean unset, so
                // only explicitly given bounds override the node.
                ListBounds metadata = field.getAnnotation(ListBounds.class);
                if (metadata != null) {
                    if (metadata.format() != StringFormat._NONE)
                        subSchema.format = metadata.format();
                    if (!ValueUtils.equalObjects(metadata.pattern(), ""))
                        subSchema.pattern = metadata.pattern();
                    if (metadata.minItems() >= 0)
                        subSchema.minItems = metadata.minItems();
                    if (metadata.maxItems() >= 0)
                        subSchema.maxItems = metadata.maxItems();
                }

                // This runs last among the field steps, so the filter sees the finished subschema,
                // including description and bounds.
                if (options.fieldFilter != null)
                    subSchema = options.fieldFilter.adjustValue(field, converter, subSchema);

                // This only warns; the field is always added whatever the outcome.
                warnIfUndocumented(converter, subSchema, field);

                // Properties keep field declaration order in the LinkedHashMap; two fields with
                // the same JSON key leave only the later one.
                schema.properties.put(apiName, subSchema);
            }
        }

        // check assertions
        schema.finish();

        // Runs after finish(), so each variant is copied from the completed object schema.
        schema = applyEnumSchema(schema, parentClass);

        // if root, add down-stream definitions
        if (root && !definitions.isEmpty())
            schema.defs = definitions;

        // The root, and classes inlined because they have no ref, are returned whole; they are not
        // stored as definitions.
        if (root || ref == null)
            return schema;

        // Split nullable type lists into anyOf alternatives.
        if (!options.nullableTypeArrays)
            schema = simplifyNullableType(schema);

        // add parentClass definition
        definitions.put(typeName, schema);
        // The definition is stored under the plain type name, while the returned node carries the
        // prefixed ref.
        JsonSchema ds = new JsonSchema();
        ds.ref = ref;
        return ds;
    }

    /**
     * Returns false for any field without FieldAlias; otherwise the result depends only on whether
     * the alias value is in excludedNames.
     */
    private static boolean isExcludedField(Field field, Set<String> excludedNames) {
        FieldAlias fieldAlias = field.getAnnotation(FieldAlias.class);
        if (fieldAlias == null) return false;
        return !excludedNames.contains(fieldAlias.value());
    }

    /**
     * Rewrites each two-element type list such as [string, null] into anyOf[{type: string}, {type:
     * null}]. The original node is changed in place and reused as the first alternative, and the
     * assertions require exactly one non-null type besides null.
     */
    private JsonSchema simplifyNullableType(final JsonSchema inputSchema) {
        JsonSchema schema = inputSchema.transform (schemaNode -> {
            if (!(schemaNode.type instanceof ArrayList))
                return schemaNode;
            assert schemaNode.anyOf == null;
            @SuppressWarnings("unchecked")
            ArrayList<JsonType> types = (ArrayList<JsonType>)schemaNode.type;
            assert types.contains(JsonType.NULL) && types.size() == 2;
            types.remove(JsonType.NULL);
            JsonSchema sd = new JsonSchema();
            sd.anyOf = new ArrayList<>();
            schemaNode.type = types.get(0);
            sd.anyOf.add(schemaNode);
            JsonSchema typeNull = new JsonSchema();
            typeNull.type = JsonType.NULL;
            sd.anyOf.add(typeNull);
            return sd;
        });
        return schema;
    }

    /**
     * Only the ApiNameAnnotation value is used; it is placed in front of any existing description,
     * separated by a newline.
     */
    private void applyDescription(final JsonSchema schema, boolean isDeprecated, ApiNameAnnotation metaAnnotation, Object source) {
        String descriptionExtra = "";

        if (metaAnnotation != null)
            descriptionExtra += metaAnnotation.value();

        // Without annotation text the description stays untouched, including a null description.
        if (descriptionExtra.isEmpty())
            return;

        if (schema.description == null)
            schema.description = descriptionExtra;
        else
            schema.description = descriptionExtra+"\n"+schema.description;
    }

    /**
     * Builds the bare node first and then adds null only when this type level is nullable, so
     * nested levels each apply their own nullability.
     */
    private JsonSchema buildTypeSchema(BeanType fieldType, ArrayList<String> enumValues, Object source) {
        JsonSchema subSchema = buildTypeNode(fieldType, enumValues, source);
        if (!fieldType.nullable)
            return subSchema;
        return addNullAlternative(subSchema);
    }

    private JsonSchema buildTypeNode(BeanType fieldType, ArrayList<String> enumValues, Object source) {
        // A one-member union is unwrapped, so no one-element anyOf is produced; the member's
        // nullability is applied in the recursive call and the union's own nullability by the
        // caller.
        if (fieldType instanceof UnionType && ((UnionType)fieldType).types.size() == 1) {
            UnionType unionType = (UnionType)fieldType;
            BeanType<?> childType = unionType.types.iterator().next();
            return buildTypeSchema(childType, enumValues, source);
        }

        if (fieldType instanceof BeanClassType) {
            BeanClassType beanField = (BeanClassType)fieldType;
            assert ReflectiveBean.class.isAssignableFrom(beanField.javaType) : STRINGS[41];
            // Nested beans go through buildSchema as non-root classes, which yields either a $ref
            // or an inline object.
            return buildSchema(fieldType.javaType, false);
        } else if (fieldType instanceof UnionType) {
            // The LinkedHashSet drops alternatives that are equal as JsonSchema values and keeps
            // first-seen order.
            LinkedHashSet<JsonSchema> alternatives = new LinkedHashSet<>();
            for (BeanType<?> alternativeType: ((UnionType)fieldType).types)
                alternatives.add(buildTypeSchema(alternativeType, enumValues, source));
            JsonSchema unionType = new JsonSchema();
            unionType.anyOf = new ArrayList<>(alternatives);
            return unionType;
        } else if (fieldType instanceof MapType) {
            // Only the value type is described, through additionalProperties; keys are asserted to
            // be list-like and appear nowhere in the schema.
            assert options.allowMapTypes : STRINGS[4] + source;
            MapType mapType = (MapType)fieldType;
            assert mapType.keyType instanceof ListLikeType;
            JsonSchema schema = new JsonSchema();
            schema.type = JsonType.OBJECT;
            schema.additionalProperties = buildTypeSchema(mapType.valueType, enumValues, source);
            return schema;
        } else if (fieldType instanceof CollectionType) {
            CollectionType listType = (CollectionType)fieldType;
            JsonSchema schema = new JsonSchema();
            schema.type = JsonType.ARRAY;
            schema.items = buildTypeSchema(listType.elementType, enumValues, source);
            return schema;
        } else if (fieldType instanceof StringType) {
            StringType stringType = (StringType)fieldType;
            ArrayList<JsonType> types = new ArrayList<>();
            for (String typeName: stringType.getNames())
                types.add(Objects.requireNonNull(JsonType.forName(typeName)));
            assert types.size() > 0;
            JsonSchema enumSchema = new JsonSchema();
            // One type name gives a single type, and several names give a type list; for example,
            // two names give a two-element list.
            enumSchema.type = types.size() == 1 ? types.get(0) : types;
            return enumSchema;
        } else if (fieldType instanceof EnumType) {
            // The provider's allowed values must not be combined with an enum type, whose values
            // come from its constants.
            assert enumValues == null;
            EnumType<?> enumType = (EnumType<?>)fieldType;

            @SuppressWarnings("unchecked")
            Enum<?>[] enumConstants = enumConstantsOf((Class<? extends Enum>)enumType.javaType);

            assert enumType != null : STRINGS[29];

            // With trimValues, an enum that has one visible constant collapses into a constant
            // schema.
            if (enumConstants.length == 1 && options.trimValues)
                return JsonSchema.constant(BeanUtils.enumName(enumConstants[0]), options.includeNested);

            JsonSchema enumSchema = new JsonSchema();
            enumSchema.type = JsonType.STRING;
            enumSchema.enumValues = new ArrayList<>();
            enumSchema.description = STRINGS[8];
            // The description gains one line per constant, and a line includes the constant's
            // annotation text when the constant has an ApiNameAnnotation.
            for (Enum<?> enumValue: enumConstants) {
                String name = BeanUtils.enumName(enumValue);
                enumSchema.enumValues.add(name);
                enumSchema.description += STRINGS[44] + name + "";
                try {
                    // Enum constants are public static fields, so getField on the constant name is
                    // expected to succeed; a failure is rethrown unchecked.
                    ApiNameAnnotation metaAnnotation = enumType.javaType.getField(enumValue.name()).getAnnotation(ApiNameAnnotation.class);
                    if (metaAnnotation != null)
                        enumSchema.description += STRINGS[18] + metaAnnotation.value();
                } catch (NoSuchFieldException e) {
                    throw new RuntimeException(e);
                }
                enumSchema.description += "\n";
            }
            return enumSchema;
        } else if (fieldType instanceof BooleanType
                || fieldType instanceof ColorType
                || fieldType instanceof DateType
                || fieldType instanceof NumberType
                || fieldType instanceof ListLikeType
                )
        {
            // scalars
            JsonSchema subSchema = new JsonSchema();
            // The type tag must map to a known JsonType, otherwise requireNonNull throws; the
            // converter's alias becomes the description.
            subSchema.type = Objects.requireNonNull(JsonType.forName(fieldType.getTypeTag()));
            subSchema.description = fieldType.getAlias();
            if (enumValues != null) {
                assert fieldType instanceof ListLikeType;
                subSchema.enumValues = enumValues;
            }
            if (fieldType instanceof DateType) {
            }
            return subSchema;
        } else {
            // With skipEmpty, an unsupported type becomes an empty schema that accepts any value
            // instead of failing.
            if (options.skipEmpty)
                return new JsonSchema();
            throw new ApiException2(STRINGS[33] + fieldType);
        }
    }

    /**
     * Integral number fields produce a warning unless their description contains the marker text,
     * compared after lowercasing with a fixed locale, or the field carries NoTimeUnit.
     */
    private void warnIfUndocumented(BeanType converter, JsonSchema subSchema, Object source) {
        if (converter instanceof NumberType && ((NumberType<?>)converter).isIntegral()) {
            if (subSchema.description != null && subSchema.description.toLowerCase(Locales.STANDARD).contains(STRINGS[45]))
                return;

            if (subSchema.sourceField != null && subSchema.sourceField.isAnnotationPresent(NoTimeUnit.class))
                return;

            ErrorReporter2.warn(STRINGS[20] + source);
        }
    }

    /**
     * The field filter can narrow the constants, and the enum node, the discriminator variants and
     * the duplicate checks all use this narrowed list.
     */
    private Enum<?>[] enumConstantsOf(Class<? extends Enum> enumClass) {
        if (options.fieldFilter != null)
            return options.fieldFilter.enumConstants(enumClass);
        return enumClass.getEnumConstants();
    }

    /**
     * Makes a node accept null in one of three ways. A union gets a single null member, and its
     * other members have their own null removed. A typed non-enum node gets null in its type list.
     * Any other node is wrapped in anyOf with null. For example, type string becomes [string,
     * null], and anyOf[A, {type:[string, null]}] becomes anyOf[A, {type: string}, null].
     */
    private JsonSchema addNullAlternative(JsonSchema existingSchema) {
        if (existingSchema.anyOf != null) {
            // The null member is appended before the loop, and the loop skips null members, so
            // null ends up only once, at the top level of the union.
            if (!existingSchema.anyOf.stream().anyMatch(n -> n.type == JsonType.NULL))
                existingSchema.anyOf.add(JsonSchema.nullSchema());
            for (int i = 0; i < existingSchema.anyOf.size(); i++) {
                JsonSchema element = existingSchema.anyOf.get(i);
                if (element.type == JsonType.NULL)
                    continue;
                JsonSchema reducedSchema = removeNullAlternative(element);
                if (reducedSchema != null)
                    existingSchema.anyOf.set(i, reducedSchema);
            }
            return existingSchema;
        }

        // Enum nodes are excluded here because a null type would not help an enum list that lacks
        // null; they take the anyOf path below.
        if (existingSchema.type != null && existingSchema.enumValues == null) {
            // A type list that already contains null is returned unchanged, so calling this twice
            // adds nothing.
            if (existingSchema.type instanceof ArrayList && ((ArrayList<?>)existingSchema.type).contains(JsonType.NULL))
                return existingSchema;
            if (!(existingSchema.type instanceof ArrayList)) {
                final JsonType type = (JsonType)existingSchema.type;
                existingSchema.type = new ArrayList<>(Arrays.asList(type, JsonType.NULL));
                return existingSchema;
            }
            @SuppressWarnings("unchecked")
            ArrayList<JsonType> types = (ArrayList<JsonType>)existingSchema.type;
            types.add(JsonType.NULL);
            return existingSchema;
        }

        // untyped or enum schemas get a separate null alternative
        JsonSchema newSchema = new JsonSchema();
        newSchema.anyOf = new ArrayList<>();
        newSchema.anyOf.add(existingSchema);
        newSchema.anyOf.add(JsonSchema.nullSchema());
        return newSchema;
    }

    /**
     * Returns the node without its null alternative, or null when it has none, and changes the
     * node in place. A type list loses null and collapses to a single type when one remains. A
     * union loses every null member and is unwrapped when only one member is left, so
     * anyOf[{$ref}, null] becomes the $ref node. A node whose only type is null has nothing left
     * to return and throws, which is why callers skip null nodes.
     */
    private static JsonSchema removeNullAlternative(JsonSchema schemaDefinition) {
        if (schemaDefinition.type == JsonType.NULL)
            throw new IllegalArgumentException();
        if (schemaDefinition.type instanceof ArrayList) {
            ArrayList<JsonType> types = (ArrayList<JsonType>)schemaDefinition.type;
            if (types.contains(JsonType.NULL)){
                types.remove(JsonType.NULL);
                if (types.size() == 1)
                    schemaDefinition.type = types.get(0);
                return schemaDefinition;
            }
        }
        // A type list without null, such as [string, number], also reaches this point and yields
        // null when there is no union.
        if (schemaDefinition.anyOf == null)
            return null;
        boolean containsNull = schemaDefinition.anyOf.stream().anyMatch(n -> n.type == JsonType.NULL);
        if (!containsNull)
            return null;

        // remove null alternative
        schemaDefinition.anyOf.removeIf(n -> n.type == JsonType.NULL);
        if (schemaDefinition.anyOf.size() == 1)
            return schemaDefinition.anyOf.get(0);

        return schemaDefinition;
    }

    /**
     * Replaces the object schema with an anyOf of one variant per visible discriminator constant.
     * It uses the reflective field list rather than the options provider, so the discriminator and
     * Alias fields are looked up among all fields.
     */
    private JsonSchema applyEnumSchema(JsonSchema schema, Class<? extends Bean> parentClass) {
        List<Field> fields = BeanUtils.getFields(parentClass);

        Field enumField = findDiscriminatorField(fields);
        if (enumField == null)
            return schema;
        Class<? extends Enum> enumClass = enumTypeOf(enumField);

        JsonSchema newSchema = new JsonSchema();
        newSchema.anyOf = new ArrayList<>();
        // The shared description moves to the union, and each variant can then set its own.
        newSchema.description = schema.description;
        schema.description = null;

        // status checks
        {
            // Every Alias must list at least one value, every listed name must be a constant of
            // the full enum, and a visible value may appear only once across a field's
            // annotations.
            Set<String> mainEnumValues = new HashSet<>();
            for (Enum<?> enumValue: enumClass.getEnumConstants())
                mainEnumValues.add(BeanUtils.enumName(enumValue));
            Set<String> trimmedEnumValues = new HashSet<>();
            for (Enum<?> enumValue: enumConstantsOf(enumClass))
                trimmedEnumValues.add(BeanUtils.enumName(enumValue));
            for (Field field: fields) {
                List<Alias> enumAnnotations = getEnumAnnotations(field);
                if (enumAnnotations.isEmpty())
                    continue;
                Set<String> seen = new HashSet<>();
                for (Alias enumAnnotation: enumAnnotations) {
                    if (enumAnnotation.values().length == 0)
                        throw new ApiException2(STRINGS[14] + field);
                    for (String name: enumAnnotation.values()) {
                        if (!mainEnumValues.contains(name))
                            throw new ApiException2(STRINGS[39] + field);
                        if (trimmedEnumValues.contains(name) && !seen.add(name))
                            throw new ApiException2(STRINGS[39] + field);
                    }
                }
            }
        }

        // Each variant starts from a deep copy of the finished schema, so changes to one variant
        // do not affect the others.
        for (Enum<?> enumValue: enumConstantsOf(enumClass)) {
            String enumName = BeanUtils.enumName(enumValue);

            JsonSchema changeSchema = BeanUtils.deepCopy(schema);

            {
                ApiNameAnnotation metaAnnotation;
                try {
                    // A constant's ApiNameAnnotation replaces the copied description for that
                    // variant.
                    metaAnnotation = enumClass.getField(enumValue.name()).getAnnotation(ApiNameAnnotation.class);
                } catch (NoSuchFieldException e) {
                    throw new IllegalStateException();
                }
                if (metaAnnotation != null)
                    changeSchema.description = metaAnnotation.value();
            }

            for (Field field: fields) {
                String apiName = BeanJsonUtil.jsonKeyFor(field, null);

                List<Alias> enumAnnotations = getEnumAnnotations(field);
                if (enumAnnotations.isEmpty())
                    continue;

                boolean active = false;

                // The first annotation that lists this value wins; a non-required match adds null,
                // and the annotation's description is appended on a new line.
                for (Alias enumAnnotation: enumAnnotations) {
                    if (Stream.of(enumAnnotation.values()).anyMatch(n -> ValueUtils.equalObjects(n, enumName))) {
                        active = true;
                        JsonSchema subSchema = changeSchema.properties.get(apiName);
                        if (!enumAnnotation.required())
                            subSchema = addNullAlternative(subSchema);
                        if (!"".equals(enumAnnotation.description())) {
                            if (subSchema.description == null)
                                subSchema.description = enumAnnotation.description();
                            else
                                subSchema.description += "\n" + enumAnnotation.description();
                        }
                        changeSchema.properties.put(apiName, subSchema);
                        break;
                    }
                }

                // Fields whose annotations do not list this value are dropped from the variant,
                // both from properties and from required.
                if (!active) {
                    changeSchema.properties.remove(apiName);
                    changeSchema.required.remove(apiName);
                }
            }

            {
                String apiName = BeanJsonUtil.jsonKeyFor(enumField, null);
                // The discriminator property is pinned to this one value, either as a constant or
                // as an enum narrowed to a single entry.
                if (options.trimValues)
                    changeSchema.properties.put(apiName, JsonSchema.constant(enumName, options.includeNested));
                else {
                    JsonSchema enumSubSchema = changeSchema.properties.get(apiName);
                    assert enumSubSchema.enumValues.contains(enumName);
                    enumSubSchema.enumValues.clear();
                    enumSubSchema.enumValues.add(enumName);
                }
            }

            newSchema.anyOf.add(changeSchema);
        }

        return newSchema;
    }

    /**
     * The discriminator field must have an enum type, otherwise generation fails with the field
     * named in the message.
     */
    private static Class<? extends Enum> enumTypeOf(Field enumField) {
        Class<?> enumClass = enumField.getType();
        if (!enumClass.isEnum())
            throw new ApiException2(STRINGS[26] + enumField);
        return (Class<? extends Enum>) enumClass;
    }

    /**
     * Returns the single Provenance field, or null when there is none; more than one is an error
     * listing all of them.
     */
    private static Field findDiscriminatorField(List<Field> fields) {
        Set<Field> provenanceFields = fields.stream()
                .filter(n -> n.isAnnotationPresent(Provenance.class))
                .collect(Collectors.toSet());
        if (provenanceFields.isEmpty())
            return null;
        if (provenanceFields.size() > 1)
            throw new ApiException2(STRINGS[1] + provenanceFields);
        return provenanceFields.iterator().next();
    }

    /**
     * Merges a single Alias with those inside an Aliases container, with the single one first;
     * with neither present, the result is an empty, unmodifiable list.
     */
    private static List<Alias> getEnumAnnotations(Field field) {
        Aliases requiredAnnotation = field.getAnnotation(Aliases.class);
        Alias requiredIfAnnotation = field.getAnnotation(Alias.class);
        if (requiredAnnotation == null && requiredIfAnnotation == null)
            return Collections.emptyList();
        if (requiredAnnotation == null)
            return Collections.singletonList(requiredIfAnnotation);
        ArrayList<Alias> result = new ArrayList<>();
        if (requiredIfAnnotation != null)
            result.add(requiredIfAnnotation);
        result.addAll(Arrays.asList(requiredAnnotation.value()));
        return result;
    }

    /**
     * Runs a depth-first walk from the root bean type before any schema is built, so a cycle fails
     * fast instead of recursing without end.
     */
    private static void checkNoCycles(Class<? extends Bean> parentClass) throws CyclicDependencyException {
        BeanType<?> parentType = ConverterFactory.converterFor(parentClass);
        ArrayList<Class<? extends Bean>> stack = new ArrayList<>();
        checkCycles(parentType, stack);
    }

    /**
     * The stack holds the bean classes currently being visited, and a class is removed when its
     * visit ends. So A to B to A throws, while A to B plus A to C to B passes, because B is off
     * the stack again before C reaches it.
     */
    private static void checkCycles(BeanType<?> fieldType, ArrayList<Class<? extends Bean>> stack) throws CyclicDependencyException {
        if (fieldType instanceof BeanClassType) {
            Class<? extends Bean> currentClass = ((BeanClassType)fieldType).javaType;
            if (stack.contains(currentClass))
                throw new CyclicDependencyException(fieldType.getSignature());
            stack.add(currentClass);
        }

        // Type dependencies, such as element or value types, are walked before the bean's own
        // fields.
        for (BeanType<?> dependency: fieldType.getDependencies())
            checkCycles(dependency, stack);

        if (fieldType instanceof BeanClassType) {
            Class<? extends Bean> beanClass = ((BeanClassType)fieldType).javaType;

            List<Field> fields = BeanUtils.getFields(beanClass);
            for (Field field: fields) {
                BeanType<?> fieldType2 = ConverterFactory.fieldConverter(field);
                checkCycles(fieldType2, stack);
            }
        }

        if (fieldType instanceof BeanClassType)
            stack.remove(((BeanClassType)fieldType).javaType);
    }

    /**
     * Finds enum-bearing nodes that repeat and replaces them with refs to shared definitions. Keys
     * are deep copies with the description cleared and null removed, so described and nullable
     * copies of the same enum count together. This relies on JsonSchema equality and hashing.
     */
    private static JsonSchema extractDefinitions(JsonSchema rawSchema) {

        Map<JsonSchema, Integer> counts = new HashMap<>();
        rawSchema.forEachNode(sd -> {
            if (sd.enumValues == null)
                return;
            JsonSchema key = BeanUtils.deepCopy(sd);
            key.description = null;
            JsonSchema nonNullKey = removeNullAlternative(key);
            if (nonNullKey != null)
                key = nonNullKey;
            Integer count = counts.get(key);
            if (count == null)
                count = 0;
            count++;
            counts.put(key, count);
        });

        // Nodes that are already definitions are not counted again.
        if (rawSchema.defs != null)
            counts.keySet().removeAll(rawSchema.defs.values());

        // combine with existing defs
        LinkedHashMap<String, JsonSchema> combinedDefs = new LinkedHashMap<>(rawSchema.defs == null ? Collections.emptyMap() : rawSchema.defs);

        final Map<JsonSchema, String> refNames = new HashMap<>();
        for (JsonSchema sd: counts.keySet()) {
            JsonSchema key = BeanUtils.deepCopy(sd);
            key.description = null;
            JsonSchema nonNullKey = removeNullAlternative(key);
            if (nonNullKey != null)
                key = nonNullKey;
            Integer count = counts.get(key);
            if (count == null)
                continue;
            // Three or more occurrences are needed; for example, the same enum on three fields
            // becomes one definition and three refs, while two occurrences stay inline.
            if (count >= 3) {
                String refName = UniqueNames.uniqueName(STRINGS[17], combinedDefs.keySet(), Flags2.CHECKED_EXTRA);
                refNames.put(key, refName);
                combinedDefs.put(refName, key);
            }
        }

        JsonSchema newSchema = rawSchema.transform(sd -> {
            // Null nodes are returned as they are, because removeNullAlternative throws on a node
            // whose only type is null.
            if (sd.type == JsonType.NULL)
                return sd;
            {
                JsonSchema key = BeanUtils.deepCopy(sd);
                key.description = null;
                JsonSchema nonNullKey = removeNullAlternative(key);
                if (nonNullKey != null)
                    key = nonNullKey;
                String ref = refNames.get(key);
                if (ref != null) {
                    JsonSchema refDefinition = new JsonSchema();
                    refDefinition.ref = STRINGS[28]+ref;
                    // A node that had a description or a null alternative keeps both by wrapping
                    // the ref in anyOf, with the description on the wrapper.
                    if (sd.description != null || nonNullKey != null) {
                        JsonSchema newDefinition = new JsonSchema();
                        newDefinition.anyOf = new ArrayList<>();
                        newDefinition.anyOf.add(refDefinition);
                        if (nonNullKey != null)
                            newDefinition.anyOf.add(JsonSchema.nullSchema());
                        refDefinition = newDefinition;
                        refDefinition.description = sd.description;
                    }
                    return refDefinition;
                }
            }
            return sd;
        });
        // An empty definitions map is written as null, so no empty defs object appears in the
        // output.
        newSchema.defs = combinedDefs.isEmpty() ? null : combinedDefs;
        return newSchema;
    }

    /**
     * Turns nullable properties of object schemas into non-nullable ones that are no longer required.
     */
    private static JsonSchema makePropertiesOptional(final JsonSchema inputSchema) {
        // Applies only to object nodes that have both properties and a required list. Each
        // nullable property loses its null and leaves required; for example, {a: [string, null]}
        // with required [a] becomes {a: string} with a optional.
        return inputSchema.transform (schemaNode -> {
            if (schemaNode.properties == null)
                return schemaNode;
            if (schemaNode.required == null)
                return schemaNode;
            if (schemaNode.type != JsonType.OBJECT && !(schemaNode.type instanceof ArrayList && ((ArrayList<JsonType>)schemaNode.type).contains(JsonType.OBJECT)))
                return schemaNode;
            // Iterates over a copy of the property names while values are replaced through put.
            LinkedHashSet<String> metaRequired = new LinkedHashSet<>(schemaNode.properties.keySet());
            for (String propName: metaRequired) {
                JsonSchema subProperty = schemaNode.properties.get(propName);
                // ClearDescription fields keep their nullable form and stay required.
                if (subProperty.sourceField != null && subProperty.sourceField.isAnnotationPresent(ClearDescription.class))
                    continue;
                JsonSchema newSubProperty = removeNullAlternative(subProperty);
                if (newSubProperty == null)
                    continue;
                schemaNode.properties.put(propName, newSubProperty);
                schemaNode.required.remove(propName);
            }
            return schemaNode;
        });
    }

    /**
     * Caps the maximum length of every array schema in the tree at the given limit.
     * @param schema The schema
     * @param top The maximum number of items
     */
    public static void applyItemLimit(JsonSchema schema, int top) {
        {
            // For an array node, maxItems becomes the smaller of its current value and top; a
            // larger minItems is lowered to match and reported, so top 10 with minItems 20 gives
            // minItems 10.
            if (schema.types().contains(JsonType.ARRAY)) {
                schema.maxItems = MathUtils.min(schema.maxItems, Integer.valueOf(top));
                if (schema.minItems != null && schema.minItems > schema.maxItems) {
                    String path = schema.getPath();
                    ErrorReporter2.info(STRINGS[43]+path);
                    schema.minItems = schema.maxItems;
                }
            }
        }
        // Recurses into the child schemas, so every array in the tree is capped.
        for (JsonSchema nextChild: schema.getTypes())
            applyItemLimit(nextChild, top);
    }

    /**
     * The returned filter answers true for fields to hide: hidden, excluded, or not active for the
     * bean's current discriminator value.
     */
    public static HiddenFieldFilter createFieldFilter(Set<String> excludedNames) {
        return (field, beanType) -> {
            if (field.isAnnotationPresent(ApiHidden.class))
                return true;
            if(isExcludedField(field, excludedNames))
                return true;
            if (isHiddenByEnum(beanType, field))
                return true;
            return false;
        };
    }

    /**
     * A field with Alias annotations stays visible only when one of them lists the bean's current
     * discriminator value; a null discriminator value is an error, and fields without Alias are
     * never hidden here.
     */
    private static boolean isHiddenByEnum(Bean defaultBean, Field field) {
        Field enumField = findDiscriminatorField(defaultBean.getFields());
        if (enumField == null)
            return false;
        List<Alias> enumAnnotations = getEnumAnnotations(field);
        if (enumAnnotations.isEmpty())
            return false;
        Enum<?> enumValue = (Enum<?>)defaultBean.getFieldValue(enumField);
        if (enumValue == null)
            throw new IllegalStateException(STRINGS[3] + enumField);
        String enumName = BeanUtils.enumName(enumValue);
        for (Alias enumAnnotation: enumAnnotations) {
            for (String scope: enumAnnotation.values()) {
                if (ValueUtils.equalObjects(enumName, scope))
                    return false;
            }
        }
        return true;
    }

}
