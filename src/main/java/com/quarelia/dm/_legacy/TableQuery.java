/*
 * Describes a query against one database table: the table, chosen directly or through a named
 * parameter, the selected fields, filter rules, a snapshot of SQL parameter values, a retrieval
 * timestamp and two boolean flags. buildFilters gathers the query's parameters: the rule set's
 * parameters, followed by one table-source parameter when a parameter name is set. clearParameters
 * undoes both of those sources. The two isEqual overloads, hashCode, the copy constructor and
 * assignFrom each cover the same eight fields, and the copy paths duplicate nested objects so that
 * a copy shares no mutable state with its source.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentIcon;
import com.quarelia.IdentifierSequence;
import com.quarelia.ParameterBase;
import com.quarelia.RuleSet;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A database table query.
 */
@Marker @TypeInfo("dbSourceExtra") public class TableQuery extends Bean<TableQuery> {

    /**
     * The table can be given here or through the parameter name below; buildFilters only looks at
     * the parameter name.
     */
    public IdentifierSequence tableIdentifier;
    public String tableIdentifier_parameterName;
    /**
     * The copy paths clone this array, so two queries never share it, although they do share its
     * elements.
     */
    public String[] fields;

    public RuleSet filters;

    /**
     * Time of the last table retrieval.
     */
    @FieldAnnotation
    public Long mobile_lastTableRetrieveTime;

    public LegacyParamValues customSqlParamsSnapshot;
    @FieldAnnotation
    public boolean preventDangerousSQL;
    @FieldAnnotation
    public boolean preQueryToDetermineSize;

    /**
     * Starts with no table and no fields, an empty rule set and snapshot, and both flags true; the
     * non-null filters field is what lets buildFilters and clearParameters run on a new instance.
     */
    public TableQuery() {
        tableIdentifier = null;
        fields = null;
        filters = new RuleSet();
        mobile_lastTableRetrieveTime = null;
        customSqlParamsSnapshot = new LegacyParamValues();
        preventDangerousSQL = true;
        preQueryToDetermineSize = true;
    }

    List<ParameterBase> buildFilters(ComponentIcon owner) {
        // Returns a new list on each call: the rule parameters come first and the table-source
        // parameter last, so two rules plus a parameter name give three entries.
        final List<ParameterBase> result = new ArrayList<ParameterBase>();
        result.addAll(this.filters.getParameters());
        if (this.tableIdentifier_parameterName != null) {
            result.add(new TableSourceParameter(this, tableIdentifier_parameterName, owner));
        }
        return result;
    }

    public void clearParameters() {
        // After this, buildFilters no longer appends a table-source parameter, because the
        // parameter name is null.
        this.filters.clearParameter();
        this.tableIdentifier_parameterName = null;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj, NestedFilter filterForNested) {
        // Casts without a type check and compares the fields in declaration order, returning false
        // at the first mismatch; nested beans and the fields array go through
        // BeanUtils3.equalsNested with the caller's filter.
        TableQuery other = (TableQuery) obj;
        if (tableIdentifier != other.tableIdentifier && (tableIdentifier == null || other.tableIdentifier == null
                || !BeanUtils3.equalsNested(tableIdentifier, other.tableIdentifier, filterForNested))) {
            return false;
        }
        if (tableIdentifier_parameterName != other.tableIdentifier_parameterName && (tableIdentifier_parameterName == null
                || other.tableIdentifier_parameterName == null
                || !tableIdentifier_parameterName.equals(other.tableIdentifier_parameterName))) {
            return false;
        }
        if (fields != other.fields && (fields == null || other.fields == null
                || !BeanUtils3.equalsNested(fields, other.fields, filterForNested))) {
            return false;
        }
        if (filters != other.filters && (filters == null || other.filters == null
                || !BeanUtils3.equalsNested(filters, other.filters, filterForNested))) {
            return false;
        }
        if (mobile_lastTableRetrieveTime != other.mobile_lastTableRetrieveTime && (mobile_lastTableRetrieveTime == null
                || other.mobile_lastTableRetrieveTime == null
                || !mobile_lastTableRetrieveTime.equals(other.mobile_lastTableRetrieveTime))) {
            return false;
        }
        if (customSqlParamsSnapshot != other.customSqlParamsSnapshot && (customSqlParamsSnapshot == null
                || other.customSqlParamsSnapshot == null
                || !BeanUtils3.equalsNested(customSqlParamsSnapshot, other.customSqlParamsSnapshot, filterForNested))) {
            return false;
        }
        // The primitive flags compare directly because they cannot be null.
        if (preventDangerousSQL != other.preventDangerousSQL) {
            return false;
        }
        if (preQueryToDetermineSize != other.preQueryToDetermineSize) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        // Checks the same eight fields as the filtered overload, but uses each nested bean's own
        // isEqual and BeanUtils3.arraysEqual for the fields array.
        TableQuery other = (TableQuery) obj;
        if (tableIdentifier != other.tableIdentifier && (tableIdentifier == null || other.tableIdentifier == null
                || !tableIdentifier.isEqual((Bean) other.tableIdentifier))) {
            return false;
        }
        if (tableIdentifier_parameterName != other.tableIdentifier_parameterName && (tableIdentifier_parameterName == null
                || other.tableIdentifier_parameterName == null
                || !tableIdentifier_parameterName.equals(other.tableIdentifier_parameterName))) {
            return false;
        }
        if (fields != other.fields
                && (fields == null || other.fields == null || !BeanUtils3.arraysEqual(fields, other.fields))) {
            return false;
        }
        if (filters != other.filters && (filters == null || other.filters == null || !filters.isEqual(other.filters))) {
            return false;
        }
        if (mobile_lastTableRetrieveTime != other.mobile_lastTableRetrieveTime && (mobile_lastTableRetrieveTime == null
                || other.mobile_lastTableRetrieveTime == null
                || !mobile_lastTableRetrieveTime.equals(other.mobile_lastTableRetrieveTime))) {
            return false;
        }
        if (customSqlParamsSnapshot != other.customSqlParamsSnapshot && (customSqlParamsSnapshot == null
                || other.customSqlParamsSnapshot == null
                || !customSqlParamsSnapshot.isEqual((Bean) other.customSqlParamsSnapshot))) {
            return false;
        }
        if (preventDangerousSQL != other.preventDangerousSQL) {
            return false;
        }
        if (preQueryToDetermineSize != other.preQueryToDetermineSize) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // BeanGuard.check runs before any field is read for the hash.
        BeanGuard.check();
        // Combines the same eight fields that isEqual compares, multiplying by 31 at each step; a
        // null field adds 0, and a boolean adds 1231 for true and 1237 for false, the same values
        // as Boolean.hashCode.
        int result = (((((((1 * 31 + (tableIdentifier == null ? 0 : tableIdentifier.hashCode())) * 31
                + (tableIdentifier_parameterName == null ? 0 : tableIdentifier_parameterName.hashCode())) * 31
                + (fields == null ? 0 : BeanUtils3.arrayHash(fields))) * 31
                + (filters == null ? 0 : filters.hashCode())) * 31
                + (mobile_lastTableRetrieveTime == null ? 0 : mobile_lastTableRetrieveTime.hashCode())) * 31
                + (customSqlParamsSnapshot == null ? 0 : customSqlParamsSnapshot.hashCode())) * 31
                + (preventDangerousSQL ? 1231 : 1237)) * 31 + (preQueryToDetermineSize ? 1231 : 1237);
        // Once the hash is computed and Bean.current() is null, BeanGuard.reset receives a fresh
        // four-slot Bean array; the returned hash does not depend on this step.
        if (Bean.current() == null) {
            BeanGuard.reset(new Bean[4]);
        }
        return result;
    }

    public TableQuery(TableQuery copyFrom, CopyMarker marker) {
        // Rebuilds the identifier, rule set and snapshot through their own copy constructors and
        // clones the fields array, while the immutable String and Long are shared; a null in the
        // source stays null.
        tableIdentifier = copyFrom.tableIdentifier == null ? null : new IdentifierSequence(copyFrom.tableIdentifier, null);
        tableIdentifier_parameterName = copyFrom.tableIdentifier_parameterName;
        fields = copyFrom.fields == null ? null : copyFrom.fields.clone();
        filters = copyFrom.filters == null ? null : new RuleSet(copyFrom.filters, null);
        mobile_lastTableRetrieveTime = copyFrom.mobile_lastTableRetrieveTime;
        customSqlParamsSnapshot = copyFrom.customSqlParamsSnapshot == null ? null
                : new LegacyParamValues(copyFrom.customSqlParamsSnapshot, null);
        preventDangerousSQL = copyFrom.preventDangerousSQL;
        preQueryToDetermineSize = copyFrom.preQueryToDetermineSize;
    }

    @MethodAnnotation
    protected void assignFrom(TableQuery copyFrom) {
        // Performs the same copy onto this instance, replacing the nested objects rather than
        // changing them, so objects that this query held before are left unchanged.
        tableIdentifier = copyFrom.tableIdentifier == null ? null : new IdentifierSequence(copyFrom.tableIdentifier, null);
        tableIdentifier_parameterName = copyFrom.tableIdentifier_parameterName;
        fields = copyFrom.fields == null ? null : copyFrom.fields.clone();
        filters = copyFrom.filters == null ? null : new RuleSet(copyFrom.filters, null);
        mobile_lastTableRetrieveTime = copyFrom.mobile_lastTableRetrieveTime;
        customSqlParamsSnapshot = copyFrom.customSqlParamsSnapshot == null ? null
                : new LegacyParamValues(copyFrom.customSqlParamsSnapshot, null);
        preventDangerousSQL = copyFrom.preventDangerousSQL;
        preQueryToDetermineSize = copyFrom.preQueryToDetermineSize;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor above, passing a null marker.
        return new TableQuery(this, null);
    }

}
