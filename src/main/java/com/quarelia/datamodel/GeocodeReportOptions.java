/*
 * Base settings for geocoding reports: whether the report is connected and a cap on results per
 * address. Subclasses supply buildRequest, which turns the settings into a ServiceDefinition.
 * Equality, hashing and copying here cover only these two fields, and subclasses build on them.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

/**
 * Options that are common to all geocoding report types
 */
@TypeInfo(group="DataManagerApi", value="GeocodeReportOptions")
@TypeReference(StandardGeocodeReportOptions.class)
public abstract class GeocodeReportOptions extends ReflectiveBean
{
    /**
     * Hidden column whose value controls the display condition on maxResultsPerSearch below.
     */
    @ColumnSpec(hidden=true)
    public boolean connected = false;
    
    /**
     * The column is shown only while connected is true and may be left empty. Following its help
     * text, a null value asks for all results, and the value defaults to 1.
     */
    @ColumnSpec(
            label="Maximum number of results per address",
            help="If left blank, all results will be retrieved",
            
            type=FieldType2.NUMBER,
            
            condition=@RestParameter(name="connected", matchMode=ConditionOperator.IS_TRUE),
            requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL)
            )
    public Integer maxResultsPerSearch = 1;
    
    public GeocodeReportOptions() {}
    
    abstract public ServiceDefinition buildRequest();
    
    @Override
    @BeanGenerated
    public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested)
    {
        GeocodeReportOptions other = (GeocodeReportOptions) obj;
        // connected is a primitive, so != compares values directly. maxResultsPerSearch is a boxed
        // Integer and needs the null-aware equals check.
        if (connected != other.connected)
            return false;
        if (maxResultsPerSearch != other.maxResultsPerSearch && (maxResultsPerSearch == null
                || other.maxResultsPerSearch == null || !maxResultsPerSearch.equals(other.maxResultsPerSearch)))
            return false;
        return true;
    }
    
    @Override
    @BeanGenerated
    public boolean fieldsEqual(BeanObject obj)
    {
        GeocodeReportOptions other = (GeocodeReportOptions) obj;
        if (connected != other.connected)
            return false;
        if (maxResultsPerSearch != other.maxResultsPerSearch && (maxResultsPerSearch == null
                || other.maxResultsPerSearch == null || !maxResultsPerSearch.equals(other.maxResultsPerSearch)))
            return false;
        return true;
    }
    
    @Override
    @BeanGenerated
    public int hashCode()
    {
        // Booleans add 1231 or 1237, the same constants Boolean.hashCode uses. Example: connected
        // false with a cap of 1 gives (31 + 1237) * 31 + 1 = 39309.
        return (1 * 31 + (connected ? 1231 : 1237)) * 31
                + (maxResultsPerSearch == null ? 0 : maxResultsPerSearch.hashCode());
    }
    
    /**
     * Copy constructor; the marker only tells it apart from the other constructors.
     */
    public GeocodeReportOptions(GeocodeReportOptions copyFrom, CopyMarker marker)
    {
        // Both values are immutable, so plain assignment leaves nothing shared with copyFrom that
        // could change.
        connected = copyFrom.connected;
        maxResultsPerSearch = copyFrom.maxResultsPerSearch;
    }
    
    @BeanGenerated
    protected void copyGeocodeOptionsFrom(GeocodeReportOptions copyFrom)
    {
        connected = copyFrom.connected;
        maxResultsPerSearch = copyFrom.maxResultsPerSearch;
    }
}
