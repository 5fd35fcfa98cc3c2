/*
 * Filter options for a reach report that add one required, single-choice dimension to the
 * inherited dimension filter. The dimension's choices depend on the oauthOptions and profile paths
 * under the root. getItems exposes the chosen dimension as the filter's items. Equality, hashing,
 * copying and assignment each run the parent's version first and then handle dimension, so a
 * result is only true or complete when both the inherited state and the dimension agree.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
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

@RestApiSpec( value = @ApiInfo(
        {
                @RestApiTypeDoc( params = {
                        @RestMethodOptions("dimension"),
                        @RestMethodOptions("filterType"),
                        @RestMethodOptions("contains") } ),
                @RestApiTypeDoc( params = { @RestMethodOptions( value = "confirmed", cardinality = Cardinality.SHRINK ) } ),
                @RestApiTypeDoc( params = { @RestMethodOptions( value = "dimensionValues", readOnly = true ) } ),
        } ), operations = Guard.LIST_HEADER )
@TypeInfo( group = "DataManagerApi", value = "DoubleClickReachReportFilterOptions" )
public class DoubleClickReachReportFilterOptions extends DimensionFilterOptions {

    // Starts null, so a fresh object has no dimension until one is chosen, even though the
    // annotation marks the field as required.
    @ColumnSpec( title = "Dimension",
            fieldType = FieldType2.CHOICE,
            selectionMode = SelectionMode.SINGLE,
            sourceType = "DoubleClickReachDimensionFilter",
            dependsOn = @DependsOn( value = "/", paths = { "oauthOptions", "profile" } ),
            required = true,
            weight = 1 )
    public String dimension = null;

    public DoubleClickReachReportFilterOptions() {}

    @Override
    public String getItems() {
        // Returns the dimension unchanged, so the items string is null until a dimension is set.
        return dimension;
    }

    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.filteredEquals(obj, filterForNested)) {
            return false;
        }
        DoubleClickReachReportFilterOptions other = (DoubleClickReachReportFilterOptions) obj;
        // Null-safe string check: the same reference or two nulls match, one null never matches a
        // non-null, and otherwise String.equals decides; for example "x" against null is unequal.
        if (dimension != other.dimension
                && (dimension == null || other.dimension == null || !dimension.equals(other.dimension))) {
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
        DoubleClickReachReportFilterOptions other = (DoubleClickReachReportFilterOptions) obj;
        // Same null-safe dimension check as filteredEquals; there is no nested bean here for a
        // filter to act on.
        if (dimension != other.dimension
                && (dimension == null || other.dimension == null || !dimension.equals(other.dimension))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds the parent's hash h with the dimension's hash; a null dimension adds 0, giving h *
        // 31, which agrees with two null dimensions counting as equal.
        return super.hashCode() * 31 + (dimension == null ? 0 : dimension.hashCode());
    }

    public DoubleClickReachReportFilterOptions(DoubleClickReachReportFilterOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        // Strings cannot change, so sharing the reference leaves the copy independent.
        dimension = copyFrom.dimension;
    }

    @MethodAnnotation
    protected void assignFrom(DoubleClickReachReportFilterOptions copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites this object in place rather than building a new one; the dimension reference
        // is shared for the same reason as in the copy constructor.
        dimension = copyFrom.dimension;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker only selects the copy constructor over the no-argument one.
        return new DoubleClickReachReportFilterOptions(this, null);
    }

}
