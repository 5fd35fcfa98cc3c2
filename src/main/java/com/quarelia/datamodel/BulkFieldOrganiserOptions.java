/*
 * Options bean that selects fields and applies shared settings to them. Fields are chosen by name,
 * by filter rules with a match mode and condition, or both. The chosen fields then receive a name
 * modification and a common set of field options. The class annotation lays these out in four
 * sections for the REST API description and addresses nested settings by slash paths into
 * fieldOptions. Equality and hashing cover the six fields here on top of the superclass. Copying
 * gives the copy its own lists and nested option objects, with fieldOptions duplicated through its
 * own copy method.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.FieldMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.MetaLabel;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ListMode;
import com.quarelia.dm.FieldOptions;

import java.util.ArrayList;

/**
 * Groups the fields into four API sections by path: selection by fields and rules, the field name
 * options, sub-keys of fieldOptions such as outputDataType and the date patterns, and the four
 * metadata entries. In the selection section, condition and match are read-only with cardinality
 * ONE; in the settings section, the two display flags share cardinality ONE_AND_HALF.
 */
@RestApiSpec({
        @ApiInfo(
                path = "Select fields to bulk-configure",
                value = {
                        @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fields"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "rules"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                value = "condition",
                                                readOnly = true,
                                                cardinality = Cardinality.ONE
                                        ), @RestMethodOptions(
                                                value = "match",
                                                readOnly = true,
                                                cardinality = Cardinality.ONE
                                        )
                                }
                        )
                }
        ), @ApiInfo(
                path = "Change field name",
                value = @RestApiTypeDoc(
                        summary = "fieldNameOptions"
                )
        ), @ApiInfo(
                path = "Change field settings",
                value = {
                        @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fieldOptions/outputDataType"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fieldOptions/delete"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                value = "fieldOptions/showThousandSeparator",
                                                cardinality = Cardinality.ONE_AND_HALF
                                        ), @RestMethodOptions(
                                                value = "fieldOptions/showAsPercent",
                                                cardinality = Cardinality.ONE_AND_HALF
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fieldOptions/noDecimalPlaces"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fieldOptions/prefix"
                                        ), @RestMethodOptions(
                                                "fieldOptions/suffix"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                params = {
                                        @RestMethodOptions(
                                                "fieldOptions/inputDatePattern"
                                        ), @RestMethodOptions(
                                                "fieldOptions/outputDatePattern"
                                        )
                                }
                        ), @RestApiTypeDoc(
                                summary = "."
                        )
                }
        ), @ApiInfo(
                path = "Change field metadata",
                value = {
                        @RestApiTypeDoc(
                                summary = "fieldOptions/metaDisplayName"
                        ), @RestApiTypeDoc(
                                summary = "fieldOptions/metaDescription"
                        ), @RestApiTypeDoc(
                                summary = "fieldOptions/metaSource"
                        ), @RestApiTypeDoc(
                                summary = "fieldOptions/metaGroup"
                        )
                }
        )
})
@TypeInfo(
        value = "BulkFieldOrganiserOptions",
        group = "DataManagerApi"
)
public class BulkFieldOrganiserOptions extends BlockOptions
{
    // Names of directly chosen fields; only the four listed data types are offered, and the list
    // may stay empty because it is optional.
    @ColumnSpec(
            label = "Select fields individually",
            type = FieldType2.FIELD_CHOICE,
            listMode = ListMode.LIST,
            dataType = {
                    DataType2.STRING, DataType2.DATE, DataType2.DOUBLE, DataType2.LONG
            },
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    public ArrayList<String> fields;

    // Rule-based selection used alongside the fields list; each FieldFilterRule is compared and
    // copied as a list element, and the list may be empty.
    @ColumnSpec(
            label = "And/or select fields using rules",
            addLabel = "Add rule",
            listStyle = ListEditorStyle.SIMPLE,
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    @FieldTagThree @FieldMarker
    public ArrayList<FieldFilterRule> rules;

    // Linked to the rules parameter with MULTIPLE match mode; the constructor defaults it to ALL,
    // and it is compared by identity as an enum.
    @ColumnSpec(
            label = "Match which rules?",
            parameter = @RestParameter(
                    name = "rules",
                    matchMode = ConditionOperator.MULTIPLE
            )
    )
    @FieldTagThree
    public RuleMatch match;

    // Linked to the rules parameter with NOT_EMPTY match mode; the constructor defaults it to
    // ACCEPT.
    @ColumnSpec(
            label = "If rule(s) match...",
            parameter = @RestParameter(
                    name = "rules",
                    matchMode = ConditionOperator.NOT_EMPTY
            )
    )
    @FieldTagThree
    public FilterCondition condition;

    // Carries no ColumnSpec of its own; the API spec refers to it as a whole section by its field
    // name.
    public FieldNameModificationOptions fieldNameOptions;

    // The MetaLabel ties three keys of the nested options to inheritValueRule. It is optional, and
    // it is the only field here copied through a polymorphic copy method.
    @ColumnSpec(
            meta = @MetaLabel(
                    rule = "inheritValueRule",
                    keys = {
                            "showThousandSeparator", "showAsPercent", "tokenised"
                    }
            ),
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    public FieldOptions fieldOptions;

    // Every reference field starts non-null: empty lists, ALL and ACCEPT, and fresh nested option
    // objects.
    public BulkFieldOrganiserOptions()
    {
        this.fields = new ArrayList<String>();
        this.rules = new ArrayList<FieldFilterRule>();
        this.match = RuleMatch.ALL;
        this.condition = FilterCondition.ACCEPT;
        this.fieldNameOptions = new FieldNameModificationOptions();
        this.fieldOptions = new FieldOptions();
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties,
     * comparing nested beans with the given filter.
     */
    @MethodAnnotation
    @Override public boolean contentEqualsFiltered(Bean obj, BeanFilter filterForNested)
    {
        // The cast below relies on the superclass check; an object of another type that passed it
        // would make the cast throw ClassCastException.
        if (!super.contentEqualsFiltered(obj, filterForNested))
            return false;

        final BulkFieldOrganiserOptions other = (BulkFieldOrganiserOptions)obj;

        // Lists must share a runtime class before their elements are compared under the nested
        // filter; identical references, including both null, skip the comparison.
        if (this.fields != other.fields &&
            (this.fields == null || other.fields == null ||
            this.fields.getClass() != other.fields.getClass() ||
            !BeanEquality.listsEqualFiltered(this.fields, other.fields, filterForNested)))
            return false;

        if (this.rules != other.rules &&
            (this.rules == null || other.rules == null ||
            this.rules.getClass() != other.rules.getClass() ||
            !BeanEquality.listsEqualFiltered(this.rules, other.rules, filterForNested)))
            return false;

        // Enum values are compared by identity, which also covers null on either side without a
        // separate check.
        if (this.match != other.match)
            return false;
        if (this.condition != other.condition)
            return false;
        // fieldNameOptions is compared as a bean without a class check. fieldOptions below also
        // requires matching runtime classes, so an instance of a FieldOptions subclass never
        // equals a plain FieldOptions.
        if (this.fieldNameOptions != other.fieldNameOptions &&
            (this.fieldNameOptions == null || other.fieldNameOptions == null ||
            !BeanEquality.beansEqualFiltered(this.fieldNameOptions, other.fieldNameOptions, filterForNested)))
            return false;

        if (this.fieldOptions != other.fieldOptions &&
            (this.fieldOptions == null || other.fieldOptions == null ||
            this.fieldOptions.getClass() != other.fieldOptions.getClass() ||
            !BeanEquality.beansEqualFiltered(this.fieldOptions, other.fieldOptions, filterForNested)))
            return false;

        return true;
    }

    /**
     * Returns {@code true} if this object
     * and the object specified by the argument have the same properties.
     */
    @MethodAnnotation
    @Override public boolean equalsContent(Bean obj)
    {
        if (!super.equalsContent(obj))
            return false;

        final BulkFieldOrganiserOptions other = (BulkFieldOrganiserOptions)obj;

        if (this.fields != other.fields &&
            (this.fields == null || other.fields == null ||
            this.fields.getClass() != other.fields.getClass() ||
            !BeanEquality.listsEqual(this.fields, other.fields)))
            return false;

        if (this.rules != other.rules &&
            (this.rules == null || other.rules == null ||
            this.rules.getClass() != other.rules.getClass() ||
            !BeanEquality.listsEqual(this.rules, other.rules)))
            return false;

        if (this.match != other.match)
            return false;
        if (this.condition != other.condition)
            return false;
        // The unfiltered variant delegates to the nested objects' own equalsContent instead of the
        // filtered bean comparison.
        if (this.fieldNameOptions != other.fieldNameOptions &&
            (this.fieldNameOptions == null || other.fieldNameOptions == null ||
            !this.fieldNameOptions.equalsContent((Bean) other.fieldNameOptions)))
            return false;

        if (this.fieldOptions != other.fieldOptions &&
            (this.fieldOptions == null || other.fieldOptions == null ||
            this.fieldOptions.getClass() != other.fieldOptions.getClass() ||
            !this.fieldOptions.equalsContent((Bean) other.fieldOptions)))
            return false;

        return true;
    }

    @MethodAnnotation
    @Override public int hashCode()
    {
        boolean doCheck = com.quarelia.datamodel.GuardFlags.isArmed();
        int hash = super.hashCode();
        // Each field is folded in with multiplier 31, and a null field contributes 0, matching the
        // fields the equality methods compare.
        hash = 31 * hash + (this.fields != null ? this.fields.hashCode() : 0);
        hash = 31 * hash + (this.rules != null ? this.rules.hashCode() : 0);
        // Enums contribute their ordinal rather than hashCode, so the value is stable across runs
        // but changes if the enum constants are reordered.
        hash = 31 * hash + (this.match != null ? this.match.ordinal() : 0);
        hash = 31 * hash + (this.condition != null ? this.condition.ordinal() : 0);
        hash = 31 * hash + (this.fieldNameOptions != null ? this.fieldNameOptions.hashCode() : 0);
        hash = 31 * hash + (this.fieldOptions != null ? this.fieldOptions.hashCode() : 0);
        if (doCheck) com.quarelia.bean.Bean.checkNames(new String[1]);
        return hash;
    }

    public BulkFieldOrganiserOptions(BulkFieldOrganiserOptions copyFrom, ArgumentHolder argHolder)
    {
        // Passes null rather than argHolder to the superclass copy constructor.
        super(copyFrom, null);
        boolean doCheck = com.quarelia.datamodel.GuardFlags.peek();
        // Null lists stay null; non-null ones go through ListCopier rather than sharing the
        // source's reference.
        this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
        this.rules = copyFrom.rules == null ? null : ListCopier.copy(copyFrom.rules);
        this.match = copyFrom.match;
        this.condition = copyFrom.condition;
        // fieldNameOptions is rebuilt through its concrete copy constructor. fieldOptions uses
        // copy() and a cast, which keeps the runtime type that its copy method returns.
        this.fieldNameOptions = copyFrom.fieldNameOptions == null ? null : new FieldNameModificationOptions(copyFrom.fieldNameOptions, null);
        this.fieldOptions = (FieldOptions)(copyFrom.fieldOptions == null ? null : copyFrom.fieldOptions.copy());
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) com.quarelia.datamodel.GuardFlags.arm(!doCheck);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BulkFieldOrganiserOptions copyFrom)
    {
        super.copyFieldsFrom(copyFrom);
        // Same field handling as the copy constructor, applied to an existing instance after the
        // superclass fields are copied.
        this.fields = copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields);
        this.rules = copyFrom.rules == null ? null : ListCopier.copy(copyFrom.rules);
        this.match = copyFrom.match;
        this.condition = copyFrom.condition;
        this.fieldNameOptions = copyFrom.fieldNameOptions == null ? null : new FieldNameModificationOptions(copyFrom.fieldNameOptions, null);
        this.fieldOptions = (FieldOptions)(copyFrom.fieldOptions == null ? null : copyFrom.fieldOptions.copy());
    }

    @MethodAnnotation
    @Override public Bean copy() {
        // Goes through the copy constructor with no argument holder, so the result has its own
        // lists and nested option objects.
        return new BulkFieldOrganiserOptions(this, null);
    }

}
