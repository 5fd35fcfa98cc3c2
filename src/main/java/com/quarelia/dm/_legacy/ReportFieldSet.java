/*
 * A bean holding an array of typed report fields, with filtering by type, equality and hash checks
 * that extend the parent's, and copying of the array. Equality treats the same array, or two null
 * arrays, as equal. A null array against a non-null one is unequal.
 */
package com.quarelia.dm._legacy;

import com.quarelia.LoopGuard;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.RawValue;
import com.quarelia.util.BlueprintBean;

import java.util.ArrayList;
import java.util.List;

public class ReportFieldSet extends BlueprintBean<ReportFieldSet, ReportFields> {
    public TypedName[] reportFields;

    /**
    * Returns the report fields whose type is the requested one.
    */
    public List<TypedName> getFieldsByType(ConversionPaths convType) {
        boolean token = LoopGuard.keepGoing();
        
        List<TypedName> filteredList = new ArrayList<TypedName>();
        
        // Types are compared by reference, and a null array throws NullPointerException here. For
        // fields typed A, B, A and a request for A, the result holds the first and third fields in
        // that order.
        for (final TypedName reportField : reportFields) {
            if (reportField.type == convType) {
                filteredList.add(reportField);
            }
            if (!token) {
                break;
            }
        }
        
        return filteredList;
    }

    public ReportFieldSet() {
    }

    public ReportFieldSet(ReportFields parent, TypedName[] reportFields) {
        super(parent);
        this.reportFields = reportFields;
    }

    @Override
    @RawValue
    public boolean sameBlueprint(Bean obj) {
        if (!super.sameBlueprint(obj)) return false;
        // Once the parent check passes, the cast assumes obj is a ReportFieldSet; any other type
        // throws ClassCastException.
        ReportFieldSet other = (ReportFieldSet)obj;
        if (reportFields != other.reportFields && (reportFields == null || other.reportFields == null || ! com.quarelia.bean.BeanUtils3.arraysEqual(reportFields, other.reportFields))) return false;
        return true;
    }

    @Override
    @RawValue
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        ReportFieldSet other = (ReportFieldSet)obj;
        if (reportFields != other.reportFields && (reportFields == null || other.reportFields == null || ! com.quarelia.bean.BeanUtils3.arraysEqualFiltered(reportFields, other.reportFields, filterForNested))) return false;
        return true;
    }

    @Override
    @RawValue
    public int hashCode() {
        // Multiplies the parent hash by 31 and adds the array's hash, or zero when the array is
        // null.
        int result = 31 * super.hashCode();
        result += reportFields == null ? 0 : com.quarelia.bean.BeanUtils3.getField(reportFields);
        return result;
    }

    public ReportFieldSet(ReportFieldSet copyFrom, ArgumentHolder marker) {
        // The parent receives a null marker. The source array and a clone of it go to
        // ListCopier.copy, and a null array stays null.
        super(copyFrom, null);
        this.reportFields = copyFrom.reportFields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.reportFields, copyFrom.reportFields.clone());
    }

    @RawValue
    protected void copyFieldsFrom(ReportFieldSet copyFrom) {
        super.copyBlueprintFrom(copyFrom);
        this.reportFields = copyFrom.reportFields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.reportFields, copyFrom.reportFields.clone());
    }

    @Override
    @RawValue
    public Bean createCopy() {
        // Delegates to the copy constructor, so the new set's array comes from the same ListCopier
        // step.
        return new ReportFieldSet(this, null);
    }

}
