/*
 * Filter options that add a single dimension choice to DimensionFilterOptions and return it as the
 * filter's items. Each equality, hashing and copy method first runs the parent's version and then
 * applies the same step to dimension, so inherited state and dimension are handled together. The
 * ColumnSpec on dimension declares a dependency on the oauthOptions and profile paths for the
 * choices it offers.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.SelectionMode;

@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo({@RestApiTypeDoc(params = {@RestMethodOptions("dimension"), @RestMethodOptions("filterType"), @RestMethodOptions("contains")}), @RestApiTypeDoc(params = @RestMethodOptions(value = "confirmed", cardinality = Cardinality.SHRINK)), @RestApiTypeDoc(params = @RestMethodOptions(value = "dimensionValues", readOnly = true))}))
@TypeInfo(group = "DataManagerApi", value = "DoubleClickStandardReportFilterOptions")
public class DoubleClickStandardFilterOptions extends DimensionFilterOptions {
    @ColumnSpec(label = "Dimension", fieldType = FieldType2.CHOICE, selection = SelectionMode.SINGLE, source = "DoubleClickStandardDimensionFilter", dependsOn = @DependsOn(value = "/", paths = {"oauthOptions", "profile"}), order = 1.0f)
    public String dimension;

    // A new instance has no dimension selected, so getItems returns null until one is set.
    public DoubleClickStandardFilterOptions() {
        this.dimension = null;
    }

    @Override
    public String getItems() {
        return this.dimension;
    }

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The parent check runs before the cast, so the dimension test below is reached only once
        // the inherited fields have matched.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        DoubleClickStandardFilterOptions other = (DoubleClickStandardFilterOptions) obj;
        // Null-tolerant string match: the same reference or two nulls pass, a single null fails,
        // and otherwise String.equals decides; for example, null against "x" returns false.
        if (this.dimension != other.dimension && (this.dimension == null || other.dimension == null || !this.dimension.equals(other.dimension))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        if (!super.equalsValue(obj)) {
            return false;
        }
        DoubleClickStandardFilterOptions other = (DoubleClickStandardFilterOptions) obj;
        if (this.dimension != other.dimension && (this.dimension == null || other.dimension == null || !this.dimension.equals(other.dimension))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Combines the parent hash with the dimension hash using the multiplier 31, and a null
        // dimension counts as 0; a parent hash of 7 with no dimension gives 7*31+0 = 217.
        return (super.hashCode() * 31) + (this.dimension == null ? 0 : this.dimension.hashCode());
    }

    // Strings are immutable, so sharing the reference with the source is enough; the marker
    // argument is not read.
    public DoubleClickStandardFilterOptions(DoubleClickStandardFilterOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.dimension = copyFrom.dimension;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DoubleClickStandardFilterOptions copyFrom) {
        // Parent fields are copied first, then dimension, in the same order as the copy
        // constructor.
        super.copyFieldsFrom(copyFrom);
        this.dimension = copyFrom.dimension;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DoubleClickStandardFilterOptions(this, null);
    }
}
