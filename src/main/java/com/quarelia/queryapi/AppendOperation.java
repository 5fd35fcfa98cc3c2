/*
 * Validates and describes an append step in a query tree, which stacks the records of one or more
 * inputs into a single output. populateInputs is the main entry point: it checks that every field
 * name has consistent types and histogram groupings across inputs, that the internal key and sort
 * lists name existing fields, and that the optional source field does not clash with an input
 * field. Output field merging is delegated to ResultFieldMerger, while equality, hashing and
 * copying cover the four fields declared here on top of the superclass state. Every loop reads
 * ResultFieldMerger.getContextKey() at its start to decide whether it runs fully or stops after
 * one pass.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.NullResultPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

@ApiNameAnnotation(
  value = "Describes a single layer within a query for appending multiple inputs. Field order in output will be: (1) source field, if relevant; (2) field names from first input; (3) field names from second input not already present; ..."
)
@TypeInfo(
  group = "QueryApi",
  value = "AppendOperation",
  tags = "AppendQuery"
)
@ApiMarker
public class AppendOperation extends IndexedMultiInputOperation {
    @ApiNameAnnotation(
       value = "Name of the optional source field. If populated the cells values will be populated 0, 1, 2, .... depending on which input table the record come from"
    )
    public String sourceFieldName;
    @BeanOptions(
       serialization = Visibility.EXCLUDE,
       deserialization = Visibility.EXCLUDE,
       naming = Visibility.EXCLUDE,
       exposure = Visibility.EXCLUDE
    )
    public String _numericSourceFieldName = null;
    @BeanOptions(
       serialization = Visibility.EXCLUDE,
       deserialization = Visibility.EXCLUDE,
       naming = Visibility.EXCLUDE,
       exposure = Visibility.EXCLUDE
    )
    public ArrayList<String> _overrideKeys = null;
    @BeanOptions(
       serialization = Visibility.EXCLUDE,
       deserialization = Visibility.EXCLUDE,
       naming = Visibility.EXCLUDE,
       exposure = Visibility.EXCLUDE
    )
    public ArrayList<TableSort> _propagateCustomSort_preProcessDirective = null;
    /**
     * Filled once by the static initializer; each index is used as a fixed prefix or fragment of
     * an exception or diagnostic message.
     */
    private static final String[] messages;

    public AppendOperation() {
    }

    @Override
    public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
        return NodeTypes.APPEND;
    }

    @Override
    public int getMinInputs() {
        // At least one input is required, so a lone input is valid and can make the operation a
        // pass-through.
        return 1;
    }

    @Override
    public Integer getMaxInputs() {
        // Returns null rather than a count, unlike getMinInputs.
        return null;
    }

    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        // The superclass switch runs first, so the trim check below only adds to the inherited
        // checks and never replaces them.
        super.setStrictMode(strictMode);
        if (sourceFieldName != null) {
            QueryValidation.checkTrimmed(messages[2], sourceFieldName);
        }
    }

    @Override
    public void populateInputs(List<FieldList> inputFieldLists) throws ValidatingRestException {
        // a non-null marker makes each loop stop after its first pass
        String stopMarker = ResultFieldMerger.getContextKey();
        // Type consistency is checked before the field names are merged, so a field that is
        // numeric in one input and text in another fails here with a ValidatingRestException.
        this.checkFieldMappings(inputFieldLists);
        // Holds the merged names in first-seen order, deduplicated ignoring case; every later
        // check runs against this list.
        List<String> unifiedFields = distinctFieldNames(inputFieldLists);
        for(String fieldName : unifiedFields) {
            boolean first = true;
            Grouping grouping = null;
            for(FieldList inputFields : inputFieldLists) {
                Column2 field = inputFields.find(fieldName);
                if (field != null) {
                    // A field without a histogram type counts as a null grouping, so two plain
                    // fields agree, while a plain field and a histogram field with the same name
                    // disagree.
                    Grouping grp = field.hasHistogramType() ? field.getHistogramSpec() : null;
                    // The first input that carries the name sets the reference grouping, and later
                    // inputs are compared with Objects.equals; inputs lacking the name are skipped
                    // and never compared.
                    if (first) {
                        grouping = grp;
                        first = false;
                    } else if (!Objects.equals(grouping, grp)) {
                        throw new ValidatingRestException(messages[13] + fieldName);
                    }
                }

                if (stopMarker != null) {
                    break;
                }
            }

            if (stopMarker != null) {
                break;
            }
        }

        if (this._overrideKeys != null) {
            this.checkFieldsPresent(this._overrideKeys, unifiedFields, messages[1], messages[8]);
        }

        // Sort fields must exist in the inputs, and each override key must also be one of the sort
        // fields, checked in that order.
        if (this._propagateCustomSort_preProcessDirective != null) {
            List<String> sortFields = this._propagateCustomSort_preProcessDirective.stream().map((s) -> {
                return s.inputField;
            }).collect(Collectors.toList());
            this.checkFieldsPresent(sortFields, unifiedFields, messages[12], messages[10]);
            this.checkFieldsPresent(this._overrideKeys, sortFields, messages[16], messages[9]);
        }

        // Key overrides and custom sorts need inputs whose field selection is already resolved, so
        // any input still holding selected fields is rejected.
        if (this._overrideKeys != null || this._propagateCustomSort_preProcessDirective != null) {
            this.requireNoUnresolvedFields(inputFieldLists);
        }

        if (this.sourceFieldName != null) {
            for(String existing : unifiedFields) {
                // The clash test ignores case, so a source field named "Src" collides with an
                // input field named "src".
                if (existing.equalsIgnoreCase(this.sourceFieldName)) {
                    throw new ValidatingRestException(messages[7] + this.sourceFieldName);
                }

                if (stopMarker != null) {
                    break;
                }
            }
        }

    }

    /** Writes this operation to the error stream, for the diagnostics of a failed check. */
    private void onValidationFailure() {
        dump(System.err);
    }

    /**
     * Throws an IllegalStateException rather than a ValidatingRestException, after dumping this
     * operation, on the first input whose selectedFields() is non-empty; the message lists that
     * input's fields.
     */
    private void requireNoUnresolvedFields(List<FieldList> inputFieldLists) {
        String stopMarker = ResultFieldMerger.getContextKey();
        for(FieldList fl : inputFieldLists) {
            if (!fl.selectedFields().isEmpty()) {
                this.onValidationFailure();
                throw new IllegalStateException(messages[15] + fl.getFields());
            }

            if (stopMarker != null) {
                break;
            }
        }

    }

    /**
     * Checks that every name in toCheck matches some name in fieldNames, ignoring case; descFrom
     * and descTo only label the two lists in the messages.
     */
    private void checkFieldsPresent(List<String> toCheck, List<String> fieldNames, String descFrom, String descTo) {
        String stopMarker = ResultFieldMerger.getContextKey();
        for(String keyField : toCheck) {
            boolean found = false;

            for(String availableField : fieldNames) {
                // On a match the inner loop stops at once, so a name that appears twice in
                // fieldNames costs one comparison.
                if (keyField.equalsIgnoreCase(availableField)) {
                    found = true;
                    if (stopMarker == null) {
                        break;
                    }
                }

                if (stopMarker != null) {
                    break;
                }
            }

            // Before throwing, the operation and both full lists are written to the error stream,
            // so the exception text alone only names the two lists.
            if (!found) {
                this.onValidationFailure();
                System.err.println(descFrom + messages[11] + toCheck + messages[0] + descTo + messages[14] + fieldNames);
                throw new IllegalStateException(descFrom + messages[3] + descTo + messages[5]);
            }

            if (stopMarker != null) {
                break;
            }
        }

    }

    /**
     * Scans every field of every input and, for each one, collects its types across all inputs, so
     * a name present in three inputs is checked three times with the same result.
     */
    private void checkFieldMappings(List<FieldList> inputFieldLists) throws ValidatingRestException {
        String stopMarker = ResultFieldMerger.getContextKey();
        for(FieldList fields : inputFieldLists) {
            for(int i = 0; i < fields.size(); ++i) {
                String fieldName = fields.get(i).getName();
                Set<FieldType2> fieldTypes = this.collectFieldTypes(fieldName, inputFieldLists);
                // An empty set means no input returned the field for its own name through find,
                // which is reported as an internal IllegalStateException, not a user error.
                if (fieldTypes.isEmpty()) {
                    throw new IllegalStateException(messages[6] + fieldName);
                }

                if (this.isMixedType(fieldTypes)) {
                    throw new ValidatingRestException(messages[4] + fieldName);
                }

                if (stopMarker != null) {
                    break;
                }
            }

            if (stopMarker != null) {
                break;
            }
        }

    }

    /**
     * Returns the distinct FieldType2 values that inputs give for this name; an input without the
     * field adds nothing.
     */
    private Set<FieldType2> collectFieldTypes(String fieldName, List<FieldList> inputFieldLists) {
        String stopMarker = ResultFieldMerger.getContextKey();
        Set<FieldType2> types = EnumSet.noneOf(FieldType2.class);

        for(FieldList fields : inputFieldLists) {
            Column2 field = fields.find(fieldName);
            if (field != null) {
                types.add(field.getType());
            }

            if (stopMarker != null) {
                break;
            }
        }

        return types;
    }

    private boolean isMixedType(Set<FieldType2> fieldTypes) {
        // True only when the set holds at least one numeric type and at least one non-numeric
        // type; a set of only numeric types, or of only non-numeric types, passes.
        return !fieldTypes.stream().anyMatch((ft) -> {
          return ft.isNumeric();
        }) ? false : fieldTypes.stream().anyMatch((ft) -> {
          return !ft.isNumeric();
        });
    }

    /**
     * Keeps the first spelling of each name in input order and skips later names equal to it when
     * case is ignored, for example inputs [a, B] and [b, c] give [a, B, c].
     */
    public static List<String> distinctFieldNames(List<FieldList> fieldListList) {
        Set<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        String stopMarker = ResultFieldMerger.getContextKey();
        List<String> list = new ArrayList<>();

        for(FieldList fieldList : fieldListList) {
            for(String name : fieldList.getNames()) {
                if (!set.contains(name)) {
                    set.add(name);
                    list.add(name);
                }

                if (stopMarker != null) {
                    break;
                }
            }

            if (stopMarker != null) {
                break;
            }
        }

        return list;
    }

    /**
     * Adds the given nodes to the inherited inputs list in argument order; no validation runs
     * until populateInputs.
     */
    public static AppendOperation of(QueryNode... inputs) {
        AppendOperation op = new AppendOperation();
        op.inputs.addAll(Arrays.asList(inputs));
        return op;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * True only when none of the four fields declared here is set and there is exactly one input,
     * so such an operation adds nothing to its single input.
     */
    public boolean isPassThrough() {
        if (this.sourceFieldName != null) {
            return false;
        } else if (this._numericSourceFieldName != null) {
            return false;
        } else if (this._overrideKeys != null) {
            return false;
        } else if (this._propagateCustomSort_preProcessDirective != null) {
            return false;
        } else {
            return this.inputs.size() == 1;
        }
    }

    public FieldList buildOutputFields(List<FieldList> inputFieldLists, FilterEvaluator filterEvaluator) {
        // Passes this operation as well, so the merger can read the source field and the other
        // settings when building the output field list.
        return ResultFieldMerger.mergeFields(this, inputFieldLists, filterEvaluator);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast below relies on the superclass check having returned false for an object that
        // is not an AppendOperation.
        if (!super.equalsWithNested(obj, filterForNested)) {
            return false;
        }
        AppendOperation iface = (AppendOperation)obj;
        // Null-safe string comparison: equal references, including both null, pass, and one null
        // on its own fails.
        if (this.sourceFieldName != iface.sourceFieldName
                && (this.sourceFieldName == null || iface.sourceFieldName == null || !this.sourceFieldName.equals(iface.sourceFieldName))) {
            return false;
        }
        if (this._numericSourceFieldName != iface._numericSourceFieldName
                && (this._numericSourceFieldName == null || iface._numericSourceFieldName == null || !this._numericSourceFieldName.equals(iface._numericSourceFieldName))) {
            return false;
        }
        // Lists must both be null or have the same runtime class before their contents go to
        // BeanUtils3.getField with the nested filter.
        if (this._overrideKeys != iface._overrideKeys
                && (this._overrideKeys == null || iface._overrideKeys == null || this._overrideKeys.getClass() != iface._overrideKeys.getClass()
                    || !BeanUtils3.getField(this._overrideKeys, iface._overrideKeys, filterForNested))) {
            return false;
        }
        if (this._propagateCustomSort_preProcessDirective != iface._propagateCustomSort_preProcessDirective
                && (this._propagateCustomSort_preProcessDirective == null || iface._propagateCustomSort_preProcessDirective == null
                    || this._propagateCustomSort_preProcessDirective.getClass() != iface._propagateCustomSort_preProcessDirective.getClass()
                    || !BeanUtils3.getField(this._propagateCustomSort_preProcessDirective, iface._propagateCustomSort_preProcessDirective, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        if (!super.equalsValue(obj)) {
            return false;
        }
        AppendOperation iface = (AppendOperation)obj;
        if (this.sourceFieldName != iface.sourceFieldName
                && (this.sourceFieldName == null || iface.sourceFieldName == null || !this.sourceFieldName.equals(iface.sourceFieldName))) {
            return false;
        }
        if (this._numericSourceFieldName != iface._numericSourceFieldName
                && (this._numericSourceFieldName == null || iface._numericSourceFieldName == null || !this._numericSourceFieldName.equals(iface._numericSourceFieldName))) {
            return false;
        }
        // Same checks as equalsWithNested, but the list contents are compared without a nested
        // filter.
        if (this._overrideKeys != iface._overrideKeys
                && (this._overrideKeys == null || iface._overrideKeys == null || this._overrideKeys.getClass() != iface._overrideKeys.getClass()
                    || !BeanUtils3.getField(this._overrideKeys, iface._overrideKeys))) {
            return false;
        }
        if (this._propagateCustomSort_preProcessDirective != iface._propagateCustomSort_preProcessDirective
                && (this._propagateCustomSort_preProcessDirective == null || iface._propagateCustomSort_preProcessDirective == null
                    || this._propagateCustomSort_preProcessDirective.getClass() != iface._propagateCustomSort_preProcessDirective.getClass()
                    || !BeanUtils3.getField(this._propagateCustomSort_preProcessDirective, iface._propagateCustomSort_preProcessDirective))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        ResultFieldMerger.getContextKey();
        // Folds each field into the superclass hash with the usual 31 multiplier, with a null
        // field adding 0, so fields that equalsValue treats as equal hash alike.
        int hashCode = super.hashCode() * 31 + (this.sourceFieldName != null?this.sourceFieldName.hashCode():0);
        hashCode = hashCode * 31 + (this._numericSourceFieldName != null?this._numericSourceFieldName.hashCode():0);
        hashCode = hashCode * 31 + (this._overrideKeys != null?this._overrideKeys.hashCode():0);
        hashCode = hashCode * 31 + (this._propagateCustomSort_preProcessDirective != null?this._propagateCustomSort_preProcessDirective.hashCode():0);
        if (Bean.getRegistryInstance() == null) {
            ResultFieldMerger.setContextKey("");
        }

        return hashCode;
    }

    public AppendOperation(final AppendOperation copyFrom, final ArgumentHolder marker) {
        // Strings are assigned directly; each non-null list goes through ListCopier.copy, and null
        // stays null.
        super(copyFrom, null);
        this.sourceFieldName = copyFrom.sourceFieldName;
        this._numericSourceFieldName = copyFrom._numericSourceFieldName;
        this._overrideKeys = copyFrom._overrideKeys == null?null:ListCopier.copy(copyFrom._overrideKeys);
        this._propagateCustomSort_preProcessDirective = copyFrom._propagateCustomSort_preProcessDirective == null?null:ListCopier.copy(copyFrom._propagateCustomSort_preProcessDirective);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final AppendOperation copyFrom) {
        // Same field handling as the copy constructor, applied to an existing instance after the
        // superclass fields.
        super.copyFieldsFrom(copyFrom);
        this.sourceFieldName = copyFrom.sourceFieldName;
        this._numericSourceFieldName = copyFrom._numericSourceFieldName;
        this._overrideKeys = copyFrom._overrideKeys == null?null:ListCopier.copy(copyFrom._overrideKeys);
        this._propagateCustomSort_preProcessDirective = copyFrom._propagateCustomSort_preProcessDirective == null?null:ListCopier.copy(copyFrom._propagateCustomSort_preProcessDirective);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new AppendOperation(this, null);
    }

    // decodes the message table from two encoded blocks, each split into segments
    // whose lengths are given by the character following the previous segment
    static {
        String[] localStrings = new String[17];
        int localIdx = 0;
        String data = "";
        int len = "".length();
        char segLen = '\u001c';
        int keyb = 52;
        boolean secondBlock = false;
        int idx = -1;

        // Walks the block by trace: idx starts at -1 and is incremented to 0, the first segment
        // takes segLen chars, which is 28 at first, then the char right after the segment gives
        // the next length, and the next increment skips that char.
        if (len > 0) while(true) {
            ++idx;
            String seg = data.substring(idx, idx + segLen);
            char[] keyc = seg.toCharArray();
            int j = 0;
            if (keyc.length > 0) do {
                int mask;
                // The mask cycles through seven values by position within the segment, and each
                // char is XORed with keyb XOR that mask.
                switch(j % 7) {
                    case 0:
                        mask = '|';
                        break;
                    case 1:
                        mask = 'I';
                        break;
                    case 2:
                        mask = 'y';
                        break;
                    case 3:
                        mask = 'Z';
                        break;
                    case 4:
                        mask = '$';
                        break;
                    case 5:
                        mask = '{';
                        break;
                    default:
                        mask = 1;
                }

                keyc[j] = (char)(keyc[j] ^ (keyb ^ mask));
                ++j;
            } while(j < keyc.length);

            // Decoded strings fill the table in order and are interned, so the seventeen slots
            // match the message indexes used above.
            localStrings[localIdx++] = (new String(keyc)).intern();
            if ((idx += segLen) < len) {
                segLen = data.charAt(idx);
                continue;
            }

            // When the first block is used up, the data, the first segment length and keyb are
            // swapped for the second block and the loop runs once more; the loop ends after the
            // second block.
            if (secondBlock) {
                break;
            }

            data = "";
            len = "".length();
            segLen = '\u0015';
            keyb = 73;
            secondBlock = true;
            idx = -1;
        }

        messages = localStrings;
    }
}
