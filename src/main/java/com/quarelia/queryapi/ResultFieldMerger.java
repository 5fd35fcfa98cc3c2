/*
 * Builds the output column list for an append operation by merging same-named columns from several
 * input field lists. createResult takes each input's relation and hands the list to mergeFields.
 * mergeFields may add a text source column, then merges each distinct name across the inputs: the
 * first occurrence seeds the column, and later ones are checked for compatibility and refined. It
 * then applies custom sort orders and may insert a numeric source column at index 0. Conflicts
 * raise IllegalStateException with texts from messageParts, which the static block fills once.
 */
package com.quarelia.queryapi;

import com.quarelia.FieldCustomOrder;
import com.quarelia.bean.BeanUtils3;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class ResultFieldMerger extends AbstractQueryExecutor<AppendOperation> {
    /**
     * Static, so one value is shared by every instance and thread; the static block clears it to
     * null.
     */
    private static String contextKey;
    /**
     * Ten slots of message fragments, read at fixed indexes by mergeFields and
     * mergeOptionalValues.
     */
    private static final String[] messageParts;

    static {
        setContextKey(null);
        String[] parts = new String[10];
        int count = 0;
        // The returned count is passed to the second call so its chunks land after the first
        // batch's.
        count = unpackStrings("", 47, 55, parts, count);
        unpackStrings("", 34, 120, parts, count);
        messageParts = parts;
    }

    // Splits a packed string into length-prefixed chunks (the first length is given) and decodes each one
    private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count) {
        int pos = 0;
        int len = firstLength;
        // An empty packed string produces no chunks and leaves count unchanged.
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decodeString(packed.substring(pos, pos + len), key);
            pos += len;
            if (pos >= packed.length()) {
                return count;
            }
            // Each later chunk's length is the char value stored just after the previous chunk,
            // and pos++ skips that length char. For example, with firstLength 3, "abc" followed by
            // char 2 and then "de" yields the chunks "abc" and "de".
            len = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs each char with key ^ mask, where mask cycles through seven values by position. Because
     * XOR undoes itself, applying the same key twice gives back the input. For example, at i = 8
     * (8 % 7 = 1, mask 106) with key 55, the char is XORed with 55 ^ 106 = 93. The result is
     * interned.
     */
    private static String decodeString(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 99;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 83;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    @Override
    public Class<AppendOperation> getEntityClass() {
        return AppendOperation.class;
    }

    @Override
    protected FieldList createResult(AppendOperation op, List<Criterion> inputTables, FilterEvaluator criteria) {
        // Input order is kept, and it matters: the first input that holds a name seeds that
        // column's name, label and flags.
        List<FieldList> fields = inputTables.stream()
                        .map(Criterion::getRelation)
                        .collect(Collectors.toList());
        return mergeFields(op, fields, criteria);
    }

    /**
     * The inputs are read-only here; every output column is newly created or rebuilt through
     * Column2.create or createFrom.
     */
    public static FieldList mergeFields(AppendOperation op, List<FieldList> inputFields, FilterEvaluator criteria) {
        List<Column2> outputFields = new ArrayList<>();

        if (op.sourceFieldName != null) {
            // Permit user-specified output source field header name
            outputFields.add(Column2.create(
                    op.sourceFieldName,
                    FieldType2.TEXT,
                    null,
                    FieldFormattingOptions.forType(FieldType2.TEXT),
                    Optional.empty(),
                    ExtendedMetaUtils.nullOption(),
                    false, false, false));
        }

        // Computed once before the loop, because it drives both the hidden flag and the
        // custom-sort conflict check below.
        boolean uniqueOutputFieldNames = hasUniqueFieldNames(op, inputFields);
        for (String name : AppendOperation.distinctFieldNames(inputFields)) {
            Column2 outputField = null;

            // Deduce output field formatting (sticky across columns)
            Optional<FieldFormattingOptions> outputFormatting = null;

            // outputFormatting uses null to mean not yet deduced, which differs from
            // Optional.empty(), meaning no formatting.
            for (FieldList fl : inputFields) {
                final Column2 field = fl.find(name);
                if (field == null) {
                    continue;
                }

                if (outputField == null) {
                    // First time creation - honour input field details
                    String fieldName = field.getName();
                    Optional<String> fieldLabel = field.getInputField();
                    FieldExtMeta fieldMeta = ExtendedMetaUtils.mergeAll(field.getFunction().orElse(null));
                    boolean required = field.isExcludedFromMeta();
                    // && binds tighter than ||, so this reads (unique names && custom sort) ||
                    // override key.
                    boolean hidden = uniqueOutputFieldNames && field.useCustomSortFlag() || hasOverrideKey(op, field);

                    outputField = Column2.createFrom(
                            field,
                            fieldName, fieldLabel,
                            fieldMeta,
                            required,
                            hidden, false);
                } else {
                    // Append to existing field - refine merged properties based on any discrepancies
                    if (Column2.sameAs(outputField, field, false)) {
                        // An identical later occurrence changes nothing and is skipped.
                        continue;
                    }

                    // Only reached for a name that occurs in a second input; if the unique-name
                    // flag is set and the merged column uses custom sort, the merge is rejected.
                    if ((uniqueOutputFieldNames) && outputField.useCustomSortFlag()) {
                        throw new IllegalStateException(messageParts[8]);
                    }

                    if (!Column2.histogramEquals(field, outputField)) {
                        throw new IllegalStateException(messageParts[0] + name + messageParts[1] + outputField.getName());
                    }

                    // All occurrences must agree on the excluded-from-meta flag.
                    if (field.isExcludedFromMeta() != outputField.isExcludedFromMeta()) {
                        throw new IllegalStateException(messageParts[3]);
                    }

                    // Fields of differing types are merged as TEXT
                    FieldType2 newType;
                    if (field.getType() != outputField.getType()) {
                        // TEXT formatting is recomputed only when none has been deduced yet or the
                        // merged column isn't TEXT yet. It takes the first TEXT-typed input's
                        // formatting, or else the default TEXT formatting. For example, with
                        // NUMBER in the first input and DATE in the second and no TEXT input
                        // anywhere, the default is used.
                        if (outputFormatting == null || outputField.getType() != FieldType2.TEXT) {
                            Optional<Column2> textField = inputFields.stream()
                                    .map(input -> input.find(name))
                                    .filter(f -> f != null && f.getType() == FieldType2.TEXT)
                                    .findFirst();

                            outputFormatting = textField.isPresent() ? textField.get().getFormatting() : FieldFormattingOptions.forType(FieldType2.TEXT);
                        }
                        newType = FieldType2.TEXT;
                    } else {

                        newType = outputField.getType();
                        // For equal types, the two formattings are merged; any field where they
                        // differ falls back to the type default.
                        outputFormatting = mergeOptionalValues(field.getType(),
                                outputField.getFormatting(), field.getFormatting());
                    }

                    final Grouping outputSubgroup;
                    // The subgroup comes from the latest occurrence only and is dropped when that
                    // occurrence has no histogram type.
                    if (field.hasHistogramType()) {
                        outputSubgroup = field.getHistogramSpec();
                    } else {
                        outputSubgroup = null;
                    }

                    // The rebuilt column uses name as both name and input field, keeps the merged
                    // column's excluded flag, and recomputes the override flag from this
                    // occurrence alone.
                    outputField = Column2.create(name, name, newType,
                            Column2.minOf(outputField, field), outputFormatting,
                            Optional.empty(), ExtendedMetaUtils.mergeAll(
                                    outputField.getFunction().orElse(null),
                                    field.getFunction().orElse(null)),
                            outputField.isExcludedFromMeta(),
                            hasOverrideKey(op, field),
                            false, outputSubgroup);
                }
            }

            if (outputField == null) {
                // A distinct name that no input could resolve aborts the merge.
                throw new IllegalStateException(messageParts[9] + name);
            }

            outputFields.add(outputField);
        }

        if (op._propagateCustomSort_preProcessDirective != null) {
            // Sorts with a null order are skipped. Names match case-insensitively, only the first
            // matching column is replaced, and a later sort on the same column overwrites an
            // earlier one.
            for (TableSort customSort : op._propagateCustomSort_preProcessDirective) {
                if (customSort.order == null)
                    continue;
                for (int i = 0; i < outputFields.size(); i++) {
                    Column2 outputField = outputFields.get(i);
                    if (outputField.getName().equalsIgnoreCase(customSort.inputField)) {
                            outputFields.set(i, Column2.create(outputField.getName(), outputField.getInputField().orElse(null),
                                    outputField.getType(),
                                    outputField.getGranularity(),
                                    outputField.getFormatting(),
                                    Optional.<FieldCustomOrder> of(new FieldCustomOrder(new ArrayList<>(customSort.order))),
                                    outputField.getFunction().orElse(null),
                                    outputField.isExcludedFromMeta(), outputField.useCustomSortFlag(), outputField.isHiddenFlag(),
                                    (outputField.hasHistogramType() ? outputField.getHistogramSpec() : null)));
                            break;
                    }
                }
            }
        }

        // Inserted at index 0, so it comes before the text source column when both are set. A
        // case-insensitive clash with any existing column, including that text column, is
        // rejected.
        if(op._numericSourceFieldName != null) {
                if(outputFields.stream().anyMatch(field->field.getName().equalsIgnoreCase(op._numericSourceFieldName)))
                    throw new IllegalStateException(messageParts[5]+op._numericSourceFieldName+messageParts[2]);
                outputFields.add(0, Column2.create(
                        op._numericSourceFieldName,
                        FieldType2.NUMBER,
                        null,
                        FieldFormattingOptions.forType(FieldType2.TEXT),
                        Optional.empty(),
                        ExtendedMetaUtils.ofDefaultSource(),
                        true, false, false));
        }
        
        return FieldList.create(outputFields, criteria.matchesFields(op, inputFields));
    }

    /**
     * Yields empty if either side is empty. Formattings of different concrete classes are an
     * error. The result may also be empty when mergeValues returns null.
     */
    private static Optional<FieldFormattingOptions> mergeOptionalValues(
            FieldType2 outputType,
            Optional<FieldFormattingOptions> opt1, Optional<FieldFormattingOptions> opt2) {
        
        if (!opt1.isEmpty()	&& !opt2.isEmpty()) {
            FieldFormattingOptions opt1Value = opt1.get();
            FieldFormattingOptions opt2Value = opt2.get();
            if (opt1Value.getClass() == opt2Value.getClass()) {
                return Optional.ofNullable( mergeValues(outputType, opt1Value, opt2Value));
            } else {
                throw new IllegalStateException(messageParts[6] + outputType + messageParts[4] +
                		opt1Value.getClass() + messageParts[7] +
                		opt2Value.getClass());
            }
        } else {
            return Optional.<FieldFormattingOptions> empty();
        }
    }
    
    private static FieldFormattingOptions mergeValues(FieldType2 outputType,
            FieldFormattingOptions formattingOption1,
            FieldFormattingOptions formattingOption2) {

        assert formattingOption1.getClass() == formattingOption2.getClass();

        // Start with default creation and override differences to defaults.
        FieldFormattingOptions defaultOption = FieldFormattingOptions.forType(outputType).orElse(null);

        // Starts from a copy of the first option and keeps each field both options agree on. For
        // example, if the two differ in only one field, the copy keeps every other value and takes
        // the default's value for that one.
        FieldFormattingOptions copy = (FieldFormattingOptions) formattingOption1.copy();
        // Every reflected field is read and written directly; access failures are wrapped in
        // IllegalStateException.
        for (Field copyField : BeanUtils3.getField(copy.getClass())) {
            try {
                if (Objects.equals(copyField.get(copy), copyField.get(formattingOption2))) {
                    continue;
                }
                // If there is a difference, then try to set to default.
                if (defaultOption != null) {
                    copyField.set(copy, copyField.get(defaultOption));
                } else {
                    // A difference with no default for the type means the formattings can't be
                    // merged, so null is returned and the caller turns it into an empty Optional.
                    return null;
                }
            } catch (IllegalArgumentException | IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return copy;
    }

    private static boolean hasOverrideKey(AppendOperation op, Column2 field) {
        // A null key list means no column is overridden; keys match names case-insensitively.
        if (op._overrideKeys == null)
            return false;
        for (String key : op._overrideKeys)
            if (key.equalsIgnoreCase(field.getName()))
                return true;
        return false;
    }

    /**
     * False when override keys exist or any input has no active field. Otherwise it compares every
     * active name against every other input's active names, case-insensitively. For example,
     * inputs [A, B] and [b, C] collide on B/b and give false.
     */
    private static boolean hasUniqueFieldNames(AppendOperation op, List<FieldList> inputTables) {
        if (op._overrideKeys != null)
            return false;
        if (!inputTables.stream().allMatch(FieldList::hasActiveField))
            return false;
        for (int i = 0; i < inputTables.size(); i++) {
            for (Column2 field : inputTables.get(i).activeFields()) {
                for (int j = 0; j < inputTables.size(); j++) {
                    if (i == j)
                        continue;
                    boolean duplicate = inputTables.get(j).activeFields().stream().
                            anyMatch(f -> f.getName().equalsIgnoreCase(field.getName()));
                    if (duplicate)
                        return false;
                }
            }
        }
        return true;
    }

    public static void setContextKey(String key) {
        ResultFieldMerger.contextKey = key;
    }

    public static String getContextKey() {
        return contextKey;
    }
}
