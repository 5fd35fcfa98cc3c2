/*
 * Models one record filter rule: `filterType` chooses between a field-based test (`field` plus
 * `filterOptions`) and an AI-driven decision (`aiDecision`). The annotation dependencies show
 * `field` for FIELD rules, hide `filterOptions` for AI_DECISION rules and show `aiDecision` only
 * for them. Every constructor starts from a FIELD rule with an equals filter and a fresh
 * AI-decision object, so switching types needs no allocation. Equality, hashing and copying cover
 * the same four fields, cloning nested options rather than sharing them.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;

@com.quarelia.bean.TypeInfo(
    group = "DataManagerApi", 
    value = "RecordFilterRuleOptions"
)
@com.quarelia.bean.restapi.RestApiSpec(
    operations = com.quarelia.bean.restapi.Guard.LIST_HEADER, 
    value = @com.quarelia.bean.restapi.ApiInfo(
        @com.quarelia.bean.restapi.RestApiTypeDoc(
            params = {
                @com.quarelia.bean.restapi.RestMethodOptions(value = "filterType", cardinality = com.quarelia.bean.restapi.Cardinality.ONE),
                @com.quarelia.bean.restapi.RestMethodOptions(value = "field", cardinality = com.quarelia.bean.restapi.Cardinality.ONE),
                @com.quarelia.bean.restapi.RestMethodOptions(value = "filterOptions", cardinality = com.quarelia.bean.restapi.Cardinality.HALF, readOnly = true),
                @com.quarelia.bean.restapi.RestMethodOptions(value = "filterOptions/value", cardinality = com.quarelia.bean.restapi.Cardinality.HALF, readOnly = true),
            }
        )
    )
)

public class RecordFilterRuleOptions extends OptionAppParameterContainer {

    @com.quarelia.bean.restapi.ColumnSpec(
        label = "Type", 
        RIGHT_TAG = "filterType", 
        multiple = true,
        output = com.quarelia.bean.restapi.WidgetType.DROPDOWN,
        loading = com.quarelia.bean.restapi.LoadingMode.LIST
    )
    public FilterType3 filterType;

    // Field choices are limited to string, date, double and long columns, and the field is shown
    // only for FIELD rules.
    @com.quarelia.bean.restapi.ColumnSpec(
        label = "Field",
        multiple = true,
        inputType = com.quarelia.bean.restapi.FieldType2.FIELD_CHOICE, 
        loading = com.quarelia.bean.restapi.LoadingMode.LIST,
        dataTypes = {
            com.quarelia.bean.restapi.DataType2.STRING,
            com.quarelia.bean.restapi.DataType2.DATE,
            com.quarelia.bean.restapi.DataType2.DOUBLE,
            com.quarelia.bean.restapi.DataType2.LONG
        },
        dependencies = {
            @com.quarelia.bean.restapi.RestParameter(name = "filterType", suffix = "FIELD")
        },
        validation = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Select a field.")
    )
    public String field;

    // Hidden when `filterType` is AI_DECISION, because that path uses `aiDecision` instead.
    @com.quarelia.bean.restapi.ColumnSpec(
        label = "Filter",
        dependencies = {
            @com.quarelia.bean.restapi.RestParameter(name = "filterType", matchMode = com.quarelia.bean.restapi.ConditionOperator.NOT_EQUALS, suffix = "AI_DECISION")
        },
        loading = com.quarelia.bean.restapi.LoadingMode.LIST,
        multiple = true,
        multiple2 = true
    )
    @com.quarelia.bean.restapi.RestFieldOptions(
        {
            // The runtime type of `filterOptions` is limited to these fourteen classes.
            com.quarelia.datamodel.ContainsFilterOptions.class,
            com.quarelia.datamodel.StartsWithFilter.class,
            com.quarelia.datamodel.EqualsFilterOptions.class,
            com.quarelia.datamodel.ListSearchParams.class,
            com.quarelia.datamodel.RegexFilterOptions.class,
            com.quarelia.datamodel.RangeFilterOptions.class,
            com.quarelia.datamodel.GreaterThanFilterOptions.class,
            com.quarelia.datamodel.LessThanFilterOptions.class,
            com.quarelia.datamodel.NoValueFilterOptions.class,
            com.quarelia.datamodel.AnyValueFilterOptions.class,
            com.quarelia.datamodel.InListFilterOptions.class,
            com.quarelia.datamodel.DateRangeFilterOptions.class,
            com.quarelia.datamodel.WildcardFilterOptions.class,
            com.quarelia.datamodel.BooleanFilterOptions.class
        }
    )
    public FilterOptions filterOptions;

    @com.quarelia.bean.restapi.ColumnSpec(
        label = "AI decision",
        dependencies = {
            @com.quarelia.bean.restapi.RestParameter(name = "filterType", suffix = "AI_DECISION")
        }
    )
    @com.quarelia.bean.FieldTagThree
    public RecordFilterAiDecisionOptions aiDecision;

    // Constructors

    public RecordFilterRuleOptions() {
        // `field` stays null; `filterOptions` and `aiDecision` are pre-created so either branch of
        // `filterType` has an object ready.
        this.filterType = FilterType3.FIELD;
        this.filterOptions = new EqualsFilterOptions();
        this.aiDecision = new RecordFilterAiDecisionOptions();
    }

    public RecordFilterRuleOptions(String field) {
        this.filterType = FilterType3.FIELD;
        this.filterOptions = new EqualsFilterOptions();
        this.aiDecision = new RecordFilterAiDecisionOptions();
        this.filterType = FilterType3.FIELD;
        this.field = field;
    }

    // Wraps the filter text in `EqualsFilterOptions`, then delegates to the constructor that takes
    // a `FilterOptions`.
    public RecordFilterRuleOptions(String field, String filter) {
        this(field, new EqualsFilterOptions(filter));
    }

    public RecordFilterRuleOptions(String field, FilterOptions filterOptions) {
        this.filterType = FilterType3.FIELD;
        this.filterOptions = new EqualsFilterOptions();
        this.aiDecision = new RecordFilterAiDecisionOptions();
        this.filterType = FilterType3.FIELD;
        this.field = field;
        // Replaces the default equals filter with the argument; a null argument leaves
        // `filterOptions` null, which the equality methods treat as a distinct value.
        this.filterOptions = filterOptions;
    }

    // Equals, HashCode, Copy

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean matchesNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        } else {
            RecordFilterRuleOptions that = (RecordFilterRuleOptions) obj;

            // `filterType` is an enum, so reference comparison is exact equality.
            if (this.filterType != that.filterType) {
                return false;
            } else if (this.field != that.field && (this.field == null || that.field == null || !this.field.equals(that.field))) {
                return false;
            } else if (this.filterOptions != that.filterOptions && (this.filterOptions == null || that.filterOptions == null || this.filterOptions.getClass() != that.filterOptions.getClass() || !com.quarelia.bean.BeanEquality.deepEquals(this.filterOptions, that.filterOptions, filterForNested))) {
                return false;
            } else if (this.aiDecision != that.aiDecision && (this.aiDecision == null || that.aiDecision == null || !com.quarelia.bean.BeanEquality.deepEquals(this.aiDecision, that.aiDecision, filterForNested))) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean obj) {
        // Mirrors `matchesNested` but recurses through each nested object's own `equalsContent`.
        if (!super.equalsContent(obj)) {
            return false;
        } else {
            RecordFilterRuleOptions that = (RecordFilterRuleOptions) obj;
            if (this.filterType != that.filterType) {
                return false;
            } else if (this.field != that.field && (this.field == null || that.field == null || !this.field.equals(that.field))) {
                return false;
            } else if (this.filterOptions != that.filterOptions && (this.filterOptions == null || that.filterOptions == null || this.filterOptions.getClass() != that.filterOptions.getClass() || !this.filterOptions.equalsContent(that.filterOptions))) {
                return false;
            } else if (this.aiDecision != that.aiDecision && (this.aiDecision == null || that.aiDecision == null || !this.aiDecision.equalsContent(that.aiDecision))) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        FilterType.getConfigValue();
        final int prime = 31;
        int result = super.hashCode();
        // Uses the enum ordinal, so reordering the `FilterType3` constants changes hash values
        // without changing equality.
        result = prime * result + (this.filterType == null ? 0 : this.filterType.ordinal());
        result = prime * result + (this.field == null ? 0 : this.field.hashCode());
        result = prime * result + (this.filterOptions == null ? 0 : this.filterOptions.hashCode());
        result = prime * result + (this.aiDecision == null ? 0 : this.aiDecision.hashCode());
        // When `Bean.getRegistryInstance()` returns null, computing the hash also writes
        // `FilterType`'s static config value, so this method is not free of side effects.
        if(com.quarelia.bean.Bean.getRegistryInstance()==null){
           FilterType.setConfigValue("");
        }
        return result;
    }

    public RecordFilterRuleOptions(RecordFilterRuleOptions copyFrom, com.quarelia.bean.ArgumentHolder __temp) {
        super(copyFrom,null);
        this.filterType = copyFrom.filterType;
        this.field = copyFrom.field;
        this.filterOptions = copyFrom.filterOptions == null ? null : (FilterOptions) copyFrom.filterOptions.copy();
        // `aiDecision` is rebuilt with the `RecordFilterAiDecisionOptions` copy constructor, so
        // the copy is always exactly that class, while `filterOptions` keeps its runtime class
        // through `copy()`.
        this.aiDecision = copyFrom.aiDecision == null ? null : new RecordFilterAiDecisionOptions(copyFrom.aiDecision,null);
    }

    // Same transfer as the copy constructor, applied to an existing instance after
    // `super.copyFields` has run.
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(RecordFilterRuleOptions copyFrom) {
        super.copyFields(copyFrom);
        this.filterType = copyFrom.filterType;
        this.field = copyFrom.field;
        this.filterOptions = copyFrom.filterOptions == null ? null : (FilterOptions) copyFrom.filterOptions.copy();
        this.aiDecision = copyFrom.aiDecision == null ? null : new RecordFilterAiDecisionOptions(copyFrom.aiDecision,null);
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        // Returns a deep-enough copy whose nested option objects are independent of this instance.
        return new RecordFilterRuleOptions(this, null);
    }
}
