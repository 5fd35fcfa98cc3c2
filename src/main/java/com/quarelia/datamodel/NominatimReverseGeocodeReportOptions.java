/*
 * Options for reverse geocoding through the Nominatim service. getType reports the shared
 * GeoProvider instance as the service data source. The class adds nested authentication options,
 * which carry an email address, and a list of address field names to return. RestApiSpec arranges
 * the nested email, the latitude and longitude fields, and addressFields into Connection and
 * Search sections.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="NominatimReverseGeocodeReportOptions", description="Nominatim (Free)", label="Limited to 1 request per second.")
@RestApiSpec({
// A path such as authOptions/emailAddress names a field inside the nested authOptions object, so
// renaming either part breaks this section.
@ApiInfo(title="Connection", value = { @RestApiTypeDoc(params = {
        @RestMethodOptions("."),
        @RestMethodOptions( "authOptions/emailAddress")
}),
        @RestApiTypeDoc(summary="authOptions")}), 
@ApiInfo(title="Search", value = { @RestApiTypeDoc(params = {
        @RestMethodOptions("latitude"),
        @RestMethodOptions( "longitude")
}),
        @RestApiTypeDoc(params = @RestMethodOptions("addressFields")),
        @RestApiTypeDoc(summary=".")
     })
}) 
public class NominatimReverseGeocodeReportOptions extends ReverseGeocodeReportOptions {

    // Returns the same GeoProvider instance for every object, so all Nominatim options share one
    // service source.
    @Override public ServiceDataSource getType() {
        return GeoProvider.INSTANCE;
    }

    // Created for each instance, so the authOptions/emailAddress path in the API spec finds an
    // object unless this field is reassigned.
    public @ColumnSpec(weight=1, title="Auth options", expanded=true) AuthOptions authOptions = new AuthOptions();

    // Hidden until the connected parameter is true. Each new instance takes its starting list from
    // AddressFieldDefaults.DEFAULT.defaultFields().
    public @ColumnSpec(title="Fields", type=FieldType2.CHOICE, 
                        optionsKey = "nominatimAddressFields", 
                        layout = com.quarelia.bean.restapi.Layout.MULTICOLUMN,
                        requirement = @RestRequirementOptions(example= "Select one or more fields."),                                                  
                        widget= WidgetType.INLINED,   
                        multiSelect = true,
                        visibleWhen = @RestParameter(name="connected", matchMode=ConditionOperator.IS_TRUE)                         
                    ) ArrayList<String> addressFields = AddressFieldDefaults.DEFAULT.defaultFields();
    
}
