/*
 * Holds the options for a standard performance report: a data level and the list of report field
 * names picked for it. The default field list comes from the campaign items enabled for the
 * default level. Equality, hashing and copying first call SizmekReportOptions and then handle the
 * two fields declared here. getSchema ties these options to one shared report source.
 */
package com.quarelia.datamodel;


import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldRequirement;
import com.quarelia.bean.restapi.FieldType2;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "SizmekPerformanceReportOptions", description = "Performance (standard)")
public class SizmekPerformanceReportOptions extends SizmekReportOptions {

    @ColumnSpec(label = "Data level")
    public DataLevel dataLevel;

    /**
     * The annotation marks this list as required. It draws its choices from
     * sizmekPerformanceReportFields and declares a dependency on dataLevel.
     */
    @ColumnSpec(label = "Report fields", type = FieldType2.CHOICE, source = "sizmekPerformanceReportFields", required = true, dependsOn = @DependsOn(field = "dataLevel", value = "."), requirement = @com.quarelia.bean.restapi.RestRequirementOptions(example = "Select one or more fields."))
    public ArrayList<String> fields;

    /**
     * dataLevel must be set before fields, because the default field list is computed from it.
     */
    public SizmekPerformanceReportOptions() {
        dataLevel = DataLevel.PLACEMENT;
        fields = enabledNames(dataLevel);
    }

    // Names of the items enabled by default for the given data level.
    private static ArrayList<String> enabledNames(DataLevel dataLevel) {
        // When CampaignItem.isInitialized() returns false, the loop below stops after its first
        // item, so the list holds at most that item's name. Otherwise every enabled item for the
        // level is added, in the order itemsFor returns them.
        boolean needMoreConstructors = CampaignItem.isInitialized();

        ArrayList<String> result = new ArrayList<String>();
        for (CampaignItem item : ChangeSource.itemsFor(dataLevel)) {
            if (item.enabled) {
                result.add(item.getName());
            }
            if (needMoreConstructors == false) {
                break;
            }
        }
        return result;
    }


    @Override
    public ReportSourceBase getSchema() {
        return CampaignReportSource2.INSTANCE;
    }

    @Override
    @GeneratedMethod
    public boolean equalsFiltered(BeanObject obj, BeanFilter filterForNested) {
        // The cast below is reached only when the base-class check passes, and it throws
        // ClassCastException for any other type.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        SizmekPerformanceReportOptions other = (SizmekPerformanceReportOptions) obj;
        if (dataLevel != other.dataLevel) {
            return false;
        }
        // Lists match when they are the same reference, or when both are non-null, of the same
        // concrete class and equal under listsEqualFiltered. A null list never matches a non-null
        // one.
        if (fields != other.fields && (fields == null || other.fields == null
                || fields.getClass() != other.fields.getClass()
                || !BeanComparison.listsEqualFiltered(fields, other.fields, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean equalsDeep(BeanObject obj) {
        if (!super.equalsDeep(obj)) {
            return false;
        }
        SizmekPerformanceReportOptions other = (SizmekPerformanceReportOptions) obj;
        if (dataLevel != other.dataLevel) {
            return false;
        }
        // Uses the same null and class rules as equalsFiltered, but compares elements with
        // listsEqual and no filter.
        if (fields != other.fields && (fields == null || other.fields == null
                || fields.getClass() != other.fields.getClass() || !BeanComparison.listsEqual(fields, other.fields))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // With dataLevel and fields both null, the result is super.hashCode() * 961.
        return (super.hashCode() * 31 + (dataLevel == null ? 0 : dataLevel.ordinal())) * 31
                + (fields == null ? 0 : fields.hashCode());
    }

    /**
     * The enum is shared and fields goes through BeanCopier.copyList, with a null list kept null.
     * The marker argument is not read.
     */
    public SizmekPerformanceReportOptions(SizmekPerformanceReportOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        dataLevel = copyFrom.dataLevel;
        fields = copyFrom.fields == null ? null : BeanCopier.copyList(copyFrom.fields);
    }

    /**
     * Applies the copy-constructor rules to an existing instance, after the base class assigns its
     * own fields.
     */
    @GeneratedMethod
    protected void assignFrom(SizmekPerformanceReportOptions copyFrom) {
        super.assignFrom(copyFrom);
        dataLevel = copyFrom.dataLevel;
        fields = copyFrom.fields == null ? null : BeanCopier.copyList(copyFrom.fields);
    }

    @Override
    @GeneratedMethod
    public BeanObject deepCopy() {
        return new SizmekPerformanceReportOptions(this, null);
    }

}
