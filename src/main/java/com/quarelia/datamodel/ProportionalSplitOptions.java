/*
 * Holds the settings for splitting records into two outputs by proportion: the share sent to the
 * first output and whether the split repeats the same way each run. The REST annotations put
 * firstOutputProportion under "Output" and deterministic under "Extra parameters". Equality,
 * hashing and copying each defer to AbstractSplitDataOptions first and then add these two fields,
 * so a new field belongs in both contentEquals overloads, hashCode, the copy constructor and
 * assignFrom.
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
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

@RestApiSpec({
    @ApiInfo(path = "Output", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "firstOutputProportion", cardinality = Cardinality.ONE_AND_HALF))),
    @ApiInfo(path = "Extra parameters", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "deterministic", cardinality = Cardinality.ONE)))})
@TypeInfo(group = "DataManagerApi", value = "ProportionalSplitDataOptions", description = "Proportional", label="Data is split randomly with the desired proportion")
public class ProportionalSplitOptions extends AbstractSplitDataOptions {

    @ColumnSpec(displayName = "The percentage of records to emit from the first output")
    public Double firstOutputProportion;
    
    @ColumnSpec(displayName = "Results should be consistent on every execution")
    public boolean deterministic;

    // The default of 50 in firstOutputProportion, a percentage per its label, splits evenly;
    // deterministic starts on.
    public ProportionalSplitOptions() {
        this.firstOutputProportion = 50.0d;
        this.deterministic = true;
    }

    // Hands back the shared OutputProportionValidator.INSTANCE, so every call returns the same
    // object.
    @Override
    public OptionValidator createSplitter() {
        return OutputProportionValidator.INSTANCE;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        if (!super.contentEquals(obj, filterForNested)) {
            return false;
        }
        ProportionalSplitOptions other = (ProportionalSplitOptions) obj;
        // The reference check lets two nulls pass; otherwise both must be non-null and agree by
        // Double.equals, which counts NaN equal to NaN but 0.0 and -0.0 as different.
        if (firstOutputProportion != other.firstOutputProportion && (firstOutputProportion == null
                || other.firstOutputProportion == null || !firstOutputProportion.equals(other.firstOutputProportion))) {
            return false;
        }
        if (deterministic != other.deterministic) {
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
        ProportionalSplitOptions other = (ProportionalSplitOptions) obj;
        if (firstOutputProportion != other.firstOutputProportion && (firstOutputProportion == null
                || other.firstOutputProportion == null || !firstOutputProportion.equals(other.firstOutputProportion))) {
            return false;
        }
        if (deterministic != other.deterministic) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Uses 31 as multiplier, null counting 0 and the flag 1231 or 1237 as Boolean.hashCode
        // does; e.g. super hash 1, null proportion and true give (1*31+0)*31+1231 = 2192.
        return (super.hashCode() * 31 + (firstOutputProportion == null ? 0 : firstOutputProportion.hashCode())) * 31
                + (deterministic ? 1231 : 1237);
    }

    public ProportionalSplitOptions(ProportionalSplitOptions copyFrom, CopyMarker marker) {
        // The marker is unused and null goes up; the Double reference is shared, which is harmless
        // since Double is immutable.
        super(copyFrom, null);
        firstOutputProportion = copyFrom.firstOutputProportion;
        deterministic = copyFrom.deterministic;
    }

    @MethodAnnotation
    protected void assignFrom(ProportionalSplitOptions copyFrom) {
        super.assignFrom(copyFrom);
        firstOutputProportion = copyFrom.firstOutputProportion;
        deterministic = copyFrom.deterministic;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new ProportionalSplitOptions(this, null);
    }
}
