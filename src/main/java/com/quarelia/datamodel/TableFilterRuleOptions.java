/*
 * Describes one filter rule on a table column. It holds the column name and a filter object drawn
 * from the twelve AbstractDbFilterOptions subclasses listed on the property. Both contentEquals
 * overloads require the two filters to have the same runtime class before comparing their
 * contents. hashCode combines the field name with the filter's own hash. The copy paths give the
 * copy its own filter object obtained from deepCopy, while the field name is shared.
 */
package com.quarelia.datamodel;

import com.quarelia.OptionAppParameterContainer;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group = "DataManagerApi", value = "TableFilterRuleOptions")
@RestApiSpec(value = @ApiInfo(
        @RestApiTypeDoc(params = {
                @RestMethodOptions(value = "field"),
                @RestMethodOptions("filterOptions"),
                @RestMethodOptions(value = "filterOptions/value")
        })),
        operations = Guard.LIST_HEADER)
public class TableFilterRuleOptions extends OptionAppParameterContainer {

    public TableFilterRuleOptions() {
        super();
        // An equality filter is the default kind, and its value stays unset until assigned.
        this.filterOptions = new EqualsDbFilterOptions();
    }

    // Builds an equality rule for field and value in one step. The cast below cannot fail because
    // filterOptions was just assigned an EqualsDbFilterOptions.
    public TableFilterRuleOptions(final String field, final String value) {
        super();
        this.filterOptions = new EqualsDbFilterOptions();
        this.field = field;
        ((EqualsDbFilterOptions) filterOptions).value = value;
    }

    @ColumnSpec(label = "Field", readOnly = true, required=true, dependsOn = @DependsOn("/"), choicesSource = "databaseTableFieldChoices", fieldType = FieldType2.CHOICE, requirement = @RestRequirementOptions(
            hint = "Enter table field name"
    ))
    public String field;

    @ColumnSpec(label = "Filter", multiline = true)
    @RestFieldOptions({
            AnyValueDbFilterOptions.class,
            NoValueDbFilterOptions.class,
            EqualsDbFilterOptions.class,
            NotEqualDbFilterOptions.class,
            GreaterThanDbFilterOptions.class,
            GreaterThanOrEqualDbFilterOptions.class,
            LessThanDbFilterOptions.class,
            LessThanOrEqualDbFilterOptions.class,
            ContainsDbFilterOptions.class,
            NotContainsDbFilterOptions.class,
            StartsWithDbFilterOptions.class,
            EndsWithDbFilterOptions.class})
    public AbstractDbFilterOptions filterOptions;

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        TableFilterRuleOptions other = (TableFilterRuleOptions) obj;
        if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
            return false;
        }
        // Comparing runtime classes first makes two filters of different kinds unequal even when
        // their common properties match. It also ensures the nested comparison only sees objects
        // of one type.
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || filterOptions.getClass() != other.filterOptions.getClass()
                || !BeanUtils3.nestedEquals(filterOptions, other.filterOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        TableFilterRuleOptions other = (TableFilterRuleOptions) obj;
        if (field != other.field && (field == null || other.field == null || !field.equals(other.field))) {
            return false;
        }
        // Without a filter, the same class check is applied before the filter's own contentEquals.
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || filterOptions.getClass() != other.filterOptions.getClass()
                || !filterOptions.contentEquals((Bean) other.filterOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The filter kind is not mixed in separately, so the hash relies on
        // filterOptions.hashCode. A null field or filter adds 0.
        return (super.hashCode() * 31 + (field == null ? 0 : field.hashCode())) * 31
                + (filterOptions == null ? 0 : filterOptions.hashCode());
    }

    public TableFilterRuleOptions(TableFilterRuleOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        field = copyFrom.field;
        // deepCopy is declared to return Bean, hence the cast back to AbstractDbFilterOptions.
        filterOptions = (AbstractDbFilterOptions) (copyFrom.filterOptions == null ? null : copyFrom.filterOptions.deepCopy());
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TableFilterRuleOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        field = copyFrom.field;
        // Matches the copy constructor: the filter is duplicated, and the field name, an immutable
        // String, is shared.
        filterOptions = (AbstractDbFilterOptions) (copyFrom.filterOptions == null ? null : copyFrom.filterOptions.deepCopy());
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new TableFilterRuleOptions(this, null);
    }
}
