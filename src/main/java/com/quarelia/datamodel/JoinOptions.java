/*
 * Carries the settings of a join between two inputs: the criteria that pair records, which groups
 * of records to emit (input 1 mismatches, matches, input 2 mismatches), which fields to keep from
 * each input, how clashing field names are handled, and an optional field naming each row's
 * source. The no-argument constructor fills in defaults that emit only matched records with all
 * fields. matchesNested, equalsExact and hashCode each check the same thirteen instance fields in
 * the same order. The copy constructor and copyFields both give list fields fresh copies. A new
 * field must be added to every one of these methods to keep them consistent.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.WidgetType;
import java.util.ArrayList;
import java.util.Arrays;

@RestApiSpec(value = {
    @ApiInfo(path = "Criteria", title = "Join by matching records from both inputs, where a given field in input 1 matches another field in input 2.\nIf needed, you can specify additional join criteria, to match multiple pairs of fields.", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions("criteria")
        })
    }),
    @ApiInfo(path = "Records", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions("includeFirstInputNonMatching"),
            @RestMethodOptions("includePermutations"),
            @RestMethodOptions("includeSecondInputNonMatching")
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions("allowManyToMany")
        })
    }),
    @ApiInfo(path = "Fields", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions("includeAllFieldsFromFirstInput"),
            @RestMethodOptions("firstInputFields")
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions("includeAllFieldsFromSecondInput"),
            @RestMethodOptions("secondInputFields")
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions("conflictingFieldChoice")
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions("createSourceField"),
            @RestMethodOptions("sourceFieldName"),
            @RestMethodOptions("includeOutputNameInSource")
        })
    })
})
@TypeInfo(value = "JoinOptions", group = "DataManagerApi")
public class JoinOptions extends BlockOptions {

    // Each entry pairs one field from input 1 with one from input 2. Lists are compared element by
    // element, and a list of a different concrete class counts as different even when its contents
    // are equal.
    @ColumnSpec(allowMultiple = true, addButtonLabel = "Add join criteria", editorStyle = ListEditorStyle.SIMPLE, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), allowBlank = false)
    public ArrayList<JoinCriterion> criteria;

    // Together with the two flags below, this picks which of the three record groups reach the
    // output. For example, turning on this flag and includePermutations, with the third flag off,
    // keeps every input 1 record plus the matched pairs.
    @ColumnSpec(label = "Input 1 mismatches", image = "![join-left](/_global_/dm/docs/preparation/join/join-left.svg)", description = "Include non-matching records from input 1, where the join criteria values are not found in input 2. Leaving this off silently DROPS those records - no error, no warning, just fewer rows out than in. Enriching a table with a lookup or dimension normally wants this on, so every original record survives whether or not it matched")
    public boolean includeFirstInputNonMatching;

    @ColumnSpec(label = "Join matches", image = "![join-inner](/_global_/dm/docs/preparation/join/join-mid.svg)", description = "Include joined records, where join criteria values match in both inputs")
    public boolean includePermutations;

    @ColumnSpec(label = "Input 2 mismatches", image = "![join-right](/_global_/dm/docs/preparation/join/join-right.svg)", description = "Include non-matching records from input 2, where the join criteria values are not found in input 1")
    public boolean includeSecondInputNonMatching;

    // Consulted independently of the three record-group flags; it is compared and copied like them
    // but not tied to them by any rule here.
    @ColumnSpec(label = "Allow many:many joined records", description = "Normally, join should yield 1:1, 1:many or many:1 results for the join criteria. You'll get at most (n+m) records, where n and m are the record counts of each input. If, however, there are many:many matches, you'll get up to (n x m) records; if this is genuinely intended, tick this option.")
    public boolean allowManyToMany;

    @ColumnSpec(label = "Include all fields from input 1")
    public boolean includeAllFieldsFromFirstInput;

    // The editor shows this list only while includeAllFieldsFromFirstInput is false. The list is
    // still stored, compared and copied when that flag is true.
    @ColumnSpec(order = 0, label = "Fields", fieldType = FieldType2.FIELD_CHOICE, multiSelect = true, visibleWhen = @RestParameter(name = "includeAllFieldsFromFirstInput", matchMode = ConditionOperator.IS_FALSE), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<String> firstInputFields;

    @ColumnSpec(label = "Include all fields from input 2")
    public boolean includeAllFieldsFromSecondInput;

    // Mirrors firstInputFields for input 2 and is shown only while includeAllFieldsFromSecondInput
    // is false.
    @ColumnSpec(order = 1, label = "Fields", fieldType = FieldType2.FIELD_CHOICE, multiSelect = true, visibleWhen = @RestParameter(name = "includeAllFieldsFromSecondInput", matchMode = ConditionOperator.IS_FALSE), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<String> secondInputFields;

    @ColumnSpec(label = "If fields conflict...", description = "If there are non-criteria fields present which have conflicting names from both inputs...", widget = WidgetType.DROPDOWN, layout = Layout.COMPACT)
    public ConflictingFieldChoice conflictingFieldChoice;

    @ColumnSpec(label = "Create source field", description = "Select this option to create an additional field listing the name of the dataset that each row originates from.")
    public boolean createSourceField;

    // The editor shows this and includeOutputNameInSource only while createSourceField is true.
    @ColumnSpec(label = "Name", fieldName = "sourceFieldName", visibleWhen = @RestParameter(name = "createSourceField", matchMode = ConditionOperator.IS_TRUE), requirement = @RestRequirementOptions(example = "Enter a valid source field name."))
    public String sourceFieldName;

    @ColumnSpec(label = "Include output name in source", visibleWhen = @RestParameter(name = "createSourceField", matchMode = ConditionOperator.IS_TRUE))
    public boolean includeOutputNameInSource;

    private static final String defaultSourceFieldName = "".intern();

    public JoinOptions() {



        // Arrays.asList gives a fixed-size list, so it is wrapped in a new ArrayList so that
        // criteria can later be added or removed. The default holds one blank criterion for the
        // user to fill in.
        criteria = new ArrayList<JoinCriterion>(Arrays.asList(new JoinCriterion[]{
            new JoinCriterion()
        }));

        includeFirstInputNonMatching = false;

        // With only this record-group flag true, a default join emits matched pairs alone.
        includePermutations = true;

        includeSecondInputNonMatching = false;

        allowManyToMany = false;

        includeAllFieldsFromFirstInput = true;

        firstInputFields = new ArrayList<String>();

        includeAllFieldsFromSecondInput = true;

        secondInputFields = new ArrayList<String>();

        conflictingFieldChoice = ConflictingFieldChoice.ADD_NEW_FIELDS;

        // createSourceField is not assigned here, so it keeps Java's default of false.
        sourceFieldName = defaultSourceFieldName;

        includeOutputNameInSource = false;

    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        }
        // The cast throws ClassCastException if the superclass check accepts an obj that is not a
        // JoinOptions.
        JoinOptions other = (JoinOptions) obj;
        // For each list field, the same reference (including both null) matches. One null side or
        // differing list classes fails. Otherwise BeanUtils3 compares elements under the caller's
        // policy.
        if (criteria != other.criteria
                && (criteria == null || other.criteria == null
                || criteria.getClass() != other.criteria.getClass()
                || !BeanUtils3.compareListsNested(criteria, other.criteria, filterForNested))) {
            return false;
        }
        if (includeFirstInputNonMatching != other.includeFirstInputNonMatching) {
            return false;
        }
        if (includePermutations != other.includePermutations) {
            return false;
        }
        if (includeSecondInputNonMatching != other.includeSecondInputNonMatching) {
            return false;
        }
        if (allowManyToMany != other.allowManyToMany) {
            return false;
        }
        if (includeAllFieldsFromFirstInput != other.includeAllFieldsFromFirstInput) {
            return false;
        }
        if (firstInputFields != other.firstInputFields
                && (firstInputFields == null || other.firstInputFields == null
                || firstInputFields.getClass() != other.firstInputFields.getClass()
                || !BeanUtils3.compareListsNested(firstInputFields, other.firstInputFields, filterForNested))) {
            return false;
        }
        if (includeAllFieldsFromSecondInput != other.includeAllFieldsFromSecondInput) {
            return false;
        }
        if (secondInputFields != other.secondInputFields
                && (secondInputFields == null || other.secondInputFields == null
                || secondInputFields.getClass() != other.secondInputFields.getClass()
                || !BeanUtils3.compareListsNested(secondInputFields, other.secondInputFields, filterForNested))) {
            return false;
        }
        // Enum constants are singletons, so == is enough here.
        if (conflictingFieldChoice != other.conflictingFieldChoice) {
            return false;
        }
        if (createSourceField != other.createSourceField) {
            return false;
        }
        // Identity first, then a null check on either side, then String.equals for content.
        if (sourceFieldName != other.sourceFieldName
                && (sourceFieldName == null || other.sourceFieldName == null
                || !sourceFieldName.equals(other.sourceFieldName))) {
            return false;
        }
        if (includeOutputNameInSource != other.includeOutputNameInSource) {
            return false;
        }
        return true;
    }

    // Uses the same field order and null rules as matchesNested, but compares lists with
    // compareListsExact and takes no policy.
    @Override
    @MethodAnnotation
    public boolean equalsExact(Bean obj) {
        if (!super.equalsExact(obj)) {
            return false;
        }
        JoinOptions other = (JoinOptions) obj;
        if (criteria != other.criteria
                && (criteria == null || other.criteria == null
                || criteria.getClass() != other.criteria.getClass()
                || !BeanUtils3.compareListsExact(criteria, other.criteria))) {
            return false;
        }
        if (includeFirstInputNonMatching != other.includeFirstInputNonMatching) {
            return false;
        }
        if (includePermutations != other.includePermutations) {
            return false;
        }
        if (includeSecondInputNonMatching != other.includeSecondInputNonMatching) {
            return false;
        }
        if (allowManyToMany != other.allowManyToMany) {
            return false;
        }
        if (includeAllFieldsFromFirstInput != other.includeAllFieldsFromFirstInput) {
            return false;
        }
        if (firstInputFields != other.firstInputFields
                && (firstInputFields == null || other.firstInputFields == null
                || firstInputFields.getClass() != other.firstInputFields.getClass()
                || !BeanUtils3.compareListsExact(firstInputFields, other.firstInputFields))) {
            return false;
        }
        if (includeAllFieldsFromSecondInput != other.includeAllFieldsFromSecondInput) {
            return false;
        }
        if (secondInputFields != other.secondInputFields
                && (secondInputFields == null || other.secondInputFields == null
                || secondInputFields.getClass() != other.secondInputFields.getClass()
                || !BeanUtils3.compareListsExact(secondInputFields, other.secondInputFields))) {
            return false;
        }
        if (conflictingFieldChoice != other.conflictingFieldChoice) {
            return false;
        }
        if (createSourceField != other.createSourceField) {
            return false;
        }
        if (sourceFieldName != other.sourceFieldName
                && (sourceFieldName == null || other.sourceFieldName == null
                || !sourceFieldName.equals(other.sourceFieldName))) {
            return false;
        }
        if (includeOutputNameInSource != other.includeOutputNameInSource) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Each step multiplies by 31 and adds the field's hash. Booleans add 1231 or 1237, as
        // Boolean.hashCode does, and a null object adds 0. For example, if super.hashCode() were 1
        // and criteria null, hash becomes 31 after the criteria step. A false
        // includeFirstInputNonMatching then gives 31*31+1237 = 2198.
        int hash = super.hashCode();
        hash = 31 * hash + (criteria != null ? criteria.hashCode() : 0);
        hash = 31 * hash + (includeFirstInputNonMatching ? 1231 : 1237);
        hash = 31 * hash + (includePermutations ? 1231 : 1237);
        hash = 31 * hash + (includeSecondInputNonMatching ? 1231 : 1237);
        hash = 31 * hash + (allowManyToMany ? 1231 : 1237);
        hash = 31 * hash + (includeAllFieldsFromFirstInput ? 1231 : 1237);
        hash = 31 * hash + (firstInputFields != null ? firstInputFields.hashCode() : 0);
        hash = 31 * hash + (includeAllFieldsFromSecondInput ? 1231 : 1237);
        hash = 31 * hash + (secondInputFields != null ? secondInputFields.hashCode() : 0);
        // ordinal keeps the hash stable across runs, unlike the enum's identity hash
        hash = 31 * hash + (conflictingFieldChoice != null ? conflictingFieldChoice.ordinal() : 0);
        hash = 31 * hash + (createSourceField ? 1231 : 1237);
        hash = 31 * hash + (sourceFieldName != null ? sourceFieldName.hashCode() : 0);
        hash = 31 * hash + (includeOutputNameInSource ? 1231 : 1237);
        return hash;
    }

    public JoinOptions(JoinOptions copyFrom, ArgumentHolder iArgumentHolder) {
        super(copyFrom, null);
        // Lists go through ListCopier so that edits to the copy's lists do not change copyFrom's.
        // Strings and enum constants are assigned directly because they are immutable.
        criteria = (copyFrom.criteria == null ? null : ListCopier.copy(copyFrom.criteria));
        includeFirstInputNonMatching = copyFrom.includeFirstInputNonMatching;
        includePermutations = copyFrom.includePermutations;
        includeSecondInputNonMatching = copyFrom.includeSecondInputNonMatching;
        allowManyToMany = copyFrom.allowManyToMany;
        includeAllFieldsFromFirstInput = copyFrom.includeAllFieldsFromFirstInput;
        firstInputFields = (copyFrom.firstInputFields == null ? null : ListCopier.copy(copyFrom.firstInputFields));
        includeAllFieldsFromSecondInput = copyFrom.includeAllFieldsFromSecondInput;
        secondInputFields = (copyFrom.secondInputFields == null ? null : ListCopier.copy(copyFrom.secondInputFields));
        conflictingFieldChoice = copyFrom.conflictingFieldChoice;
        createSourceField = copyFrom.createSourceField;
        sourceFieldName = copyFrom.sourceFieldName;
        includeOutputNameInSource = copyFrom.includeOutputNameInSource;
    }

    @MethodAnnotation
    protected void copyFields(JoinOptions copyFrom) {
        // Superclass fields are copied first, then each field here is overwritten with the same
        // rules as the copy constructor.
        super.copyFields(copyFrom);
        criteria = (copyFrom.criteria == null ? null : ListCopier.copy(copyFrom.criteria));
        includeFirstInputNonMatching = copyFrom.includeFirstInputNonMatching;
        includePermutations = copyFrom.includePermutations;
        includeSecondInputNonMatching = copyFrom.includeSecondInputNonMatching;
        allowManyToMany = copyFrom.allowManyToMany;
        includeAllFieldsFromFirstInput = copyFrom.includeAllFieldsFromFirstInput;
        firstInputFields = (copyFrom.firstInputFields == null ? null : ListCopier.copy(copyFrom.firstInputFields));
        includeAllFieldsFromSecondInput = copyFrom.includeAllFieldsFromSecondInput;
        secondInputFields = (copyFrom.secondInputFields == null ? null : ListCopier.copy(copyFrom.secondInputFields));
        conflictingFieldChoice = copyFrom.conflictingFieldChoice;
        createSourceField = copyFrom.createSourceField;
        sourceFieldName = copyFrom.sourceFieldName;
        includeOutputNameInSource = copyFrom.includeOutputNameInSource;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Delegates to the copy constructor, so the result gets its own list copies.
        return new JoinOptions(this, null);
    }
}
