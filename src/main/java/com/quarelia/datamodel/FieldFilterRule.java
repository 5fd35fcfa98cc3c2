/*
 * Describes one filter rule whose filterType decides which of two option holders applies: the
 * column conditions show filterOptions when the type is not FIELD_TYPE and fieldTypeFilterOptions
 * when it is. filterOptions can hold any of the option classes listed on it, while
 * fieldTypeFilterOptions is a FieldFilterSettings. Both holders are kept, compared, hashed and
 * copied whatever the type is, so the hidden one still affects equality. Copies are deep: nested
 * options are duplicated rather than shared with the source.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

/**
 * A filter rule that matches fields either by name or by field type.
 */
@RestApiSpec(
        operations = Guard.LIST_HEADER,
        value = @ApiInfo(
                @RestApiTypeDoc(
                        params = {
                                @RestMethodOptions( value = "filterType"),
                                @RestMethodOptions( value = "filterOptions"),
                                @RestMethodOptions( value = "filterOptions/value",readOnly = true),
                                @RestMethodOptions( value = "fieldTypeFilterOptions/filterType"),
                                @RestMethodOptions( value = "fieldTypeFilterOptions/fieldType"),
                        }
                )
        ))
@TypeInfo(group = "DataManagerApi", value = "FieldFilterRule")
public class FieldFilterRule extends OptionAppParameterContainer {

    /**
     * Filter type.
     */
    @ColumnSpec(
            label = "Type",
            required = true,
            widget = WidgetType.DROPDOWN
    )
    public FilterType filterType;

    /**
     * Filter options, used when the filter type is not {@link FilterType#FIELD_TYPE}.
     */
    @RestFieldOptions({
            // Twelve concrete classes are listed for this field, and the comparisons below also
            // require both sides to hold the same one of them.
            EqualsFilterOptions.class,
            NotEqualFilterOptions.class,
            GreaterThanFilterOptions.class,
            GreaterThanOrEqualFilterOptions.class,
            LessThanFilterOptions.class,
            LessThanOrEqualFilterOptions.class,
            ContainsFilterOptions.class,
            NotContainsFilterOptions.class,
            StartsWithFilter.class,
            ListSearchParams.class,
            FuzzySoundexFilterOptions.class,
            FuzzyLevenshteinFilterOptions.class,
    })
    @ColumnSpec(
            label = "Filter",
            required = true,
            condition = @RestParameter(
                    name = "filterType",
                    matchMode = ConditionOperator.NOT_EQUALS,
                    valueType = ValueType.TEXT,
                    suffix = "FIELD_TYPE"
            )
    )
    public FilterOptions filterOptions;

    /**
     * Rule applied on a specific field type.
     * <p>
     * Only shown when the filter type is {@link FilterType#FIELD_TYPE}.
     */
    @ColumnSpec(
            label = "Filter",
            required = true,
            condition = @RestParameter(
                    name = "filterType",
                    matchMode = ConditionOperator.EQUALS,
                    valueType = ValueType.TEXT,
                    suffix = "FIELD_TYPE"
            )
    )
    public FieldFilterSettings fieldTypeFilterOptions;

    // Fills both holders, not only the one that FIELD_NAME selects, so changing filterType later
    // finds a ready object on either side.
    public FieldFilterRule() {
        filterType = FilterType.FIELD_NAME;
        filterOptions = new EqualsFilterOptions();
        fieldTypeFilterOptions = new FieldFilterSettings();
    }

    /**
     * Constructor for FieldFilterRule.
     *
     * @param filterType             Filter type.
     * @param filterOptions          Filter options.
     * @param fieldTypeFilterOptions Field filter options.
     */
    public FieldFilterRule(final FilterType filterType,
                           final FilterOptions filterOptions,
                           final FieldFilterSettings fieldTypeFilterOptions) {
        String[] flags = FlagStore.getFlags();
        this.filterType = FilterType.FIELD_NAME;
        this.filterOptions = new EqualsFilterOptions();
        String[] savedFlags = flags;
        this.fieldTypeFilterOptions = new FieldFilterSettings();
        // The three arguments replace the defaults set just above and are stored as given; passing
        // null leaves that field null, which the equality, hash and copy code all tolerate.
        this.filterType = filterType;
        this.filterOptions = filterOptions;
        this.fieldTypeFilterOptions = fieldTypeFilterOptions;
        if (Bean.getFlags() == null) {
            FlagStore.setFlags(new String[3]);
        }
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        FieldFilterRule other = (FieldFilterRule) obj;
        // Enum constants are compared by identity, which also treats two null types as equal.
        if (filterType != other.filterType) {
            return false;
        }
        // Equal references pass at once; otherwise both must be non-null and of exactly the same
        // class before their content is compared, so EqualsFilterOptions and NotEqualFilterOptions
        // with the same value still differ. The nested comparison goes through BeanComparison with
        // the caller's filter.
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || filterOptions.getClass() != other.filterOptions.getClass()
                || !BeanComparison.equalsNested(filterOptions, other.filterOptions, filterForNested))) {
            return false;
        }
        // Unlike filterOptions there is no class check here, so the content comparison alone
        // decides.
        if (fieldTypeFilterOptions != other.fieldTypeFilterOptions && (fieldTypeFilterOptions == null
                || other.fieldTypeFilterOptions == null
                || !BeanComparison.equalsNested(fieldTypeFilterOptions, other.fieldTypeFilterOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        FieldFilterRule other = (FieldFilterRule) obj;
        if (filterType != other.filterType) {
            return false;
        }
        // Same shape as the filtered version, but nested content is compared with equalsBean and
        // no filter.
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || filterOptions.getClass() != other.filterOptions.getClass()
                || !filterOptions.equalsBean((Bean) other.filterOptions))) {
            return false;
        }
        if (fieldTypeFilterOptions != other.fieldTypeFilterOptions && (fieldTypeFilterOptions == null
                || other.fieldTypeFilterOptions == null
                || !fieldTypeFilterOptions.equalsBean((Bean) other.fieldTypeFilterOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Uses the enum ordinal rather than its identity-based hashCode, so the value stays the
        // same from one JVM run to the next but changes if the constants are reordered. With a
        // parent hash of 0, ordinal 1 and both holders null: ((0 + 1) * 31 + 0) * 31 + 0 = 961.
        return ((super.hashCode() * 31 + (filterType == null ? 0 : filterType.ordinal())) * 31
                + (filterOptions == null ? 0 : filterOptions.hashCode())) * 31
                + (fieldTypeFilterOptions == null ? 0 : fieldTypeFilterOptions.hashCode());
    }

    /**
     * Copy constructor; nested options are copied as well.
     */
    public FieldFilterRule(FieldFilterRule copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        filterType = copyFrom.filterType;
        // copy() is dispatched on the held object, so the duplicate keeps its concrete option
        // class, and its Bean result is cast back to FilterOptions. The settings holder is rebuilt
        // through the FieldFilterSettings copy constructor instead.
        filterOptions = (FilterOptions) (copyFrom.filterOptions == null ? null : copyFrom.filterOptions.copy());
        fieldTypeFilterOptions = copyFrom.fieldTypeFilterOptions == null ? null
                : new FieldFilterSettings(copyFrom.fieldTypeFilterOptions, null);
    }

    @GeneratedMember
    protected void copyFieldsFrom(FieldFilterRule copyFrom) {
        super.copyFieldsFrom(copyFrom);
        filterType = copyFrom.filterType;
        // Replaces both nested holders with fresh copies instead of updating the existing objects,
        // so this code leaves the old holder objects untouched.
        filterOptions = (FilterOptions) (copyFrom.filterOptions == null ? null : copyFrom.filterOptions.copy());
        fieldTypeFilterOptions = copyFrom.fieldTypeFilterOptions == null ? null
                : new FieldFilterSettings(copyFrom.fieldTypeFilterOptions, null);
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        // Returns a deep copy built by the copy constructor.
        return new FieldFilterRule(this, null);
    }
}
