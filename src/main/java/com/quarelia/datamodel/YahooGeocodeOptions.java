/*
 * Holds the options for a geocode lookup: free search text, a location chosen from the
 * adhocGeocodeLocations choice source, and an optional radius. The location field is required and
 * depends on this object, and its visibleWhen condition is tied to searchLocationString being
 * NOT_EMPTY.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestParameter;

@TypeInfo(group="DataManagerApi",value="YahooGeocodeOptions")
public class YahooGeocodeOptions extends ReflectiveBean
{
    @ColumnSpec(label="Search location",fieldType=FieldType2.TEXT)
    public String searchLocationString;

    @ColumnSpec(label="Location",fieldType=FieldType2.CHOICE,choiceMode=ChoiceMode.SINGLE,choiceSource="adhocGeocodeLocations",dependsOn=@DependsOn(".")
            ,required=true
            ,description="Returns results located within a given radius of the given location name centre"
            ,visibleWhen=@RestParameter(name="searchLocationString",matchMode= ConditionOperator.NOT_EMPTY)
    )
    public String location;

    /**
     * A boxed Double, so null means no radius was given, which is distinct from 0.
     */
    @ColumnSpec(label="Radius",fieldType=FieldType2.NUMBER)
    public Double radius=null;

    public YahooGeocodeOptions() {
    }

    /**
     * Copies all three fields one by one; the marker argument is not read, and a null copyFrom
     * throws NullPointerException.
     */
    public YahooGeocodeOptions(YahooGeocodeOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        this.searchLocationString = copyFrom.searchLocationString;
        this.location = copyFrom.location;
        this.radius = copyFrom.radius;
    }
}
