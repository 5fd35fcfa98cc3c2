/*
 * Adds Esri-specific settings to the inherited reverse geocode options: an OAuth connection, a
 * result language and a set of returned position fields. The RestApiSpec arranges the fields into
 * a Connection section and a Search section. The visibleWhen rules on the language and field
 * choices hide them until the inherited connected flag is true. getType ties these options to the
 * Esri data source.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

/**
 * The Search section lists latitude and longitude, inherited from the parent class, together in
 * one entry, ahead of languageCode and positionFields.
 */
@RestApiSpec({
	    @ApiInfo(path = "Connection", value = {
	            @RestApiTypeDoc(params = @RestMethodOptions(".")),
	            @RestApiTypeDoc(params = { @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE) })
	    }),
	    @ApiInfo(path = "Search", value = {
	            @RestApiTypeDoc(params = { @RestMethodOptions("latitude"), @RestMethodOptions("longitude") }),
	            @RestApiTypeDoc(params = { @RestMethodOptions("languageCode")}),
	            @RestApiTypeDoc(params = { @RestMethodOptions("positionFields")}),
	            @RestApiTypeDoc(summary = ".")
	    })
	})
@TypeInfo(group = "DataManagerApi", value = "EsriReverseGeocodeReportOptions", description = "Esri (Paid for)")
public class EsriReverseGeocodeReportOptions extends ReverseGeocodeReportOptions {

	// sortOrder 1 places the connection ahead of the inherited latitude and longitude fields,
	// which use 2.1 and 2.2.
	@ColumnSpec(label = "Connection", fieldType = FieldType2.OAUTH, sortOrder = 1)
	@RestFieldOptions(includeNulls = false)
	public OAuthConnectorOptions oauthOptions = new OAuthConnectorOptions(_OAUTH_KEY);

	@ColumnSpec(label = "Set language of addresses returned",
			fieldType = FieldType2.CHOICE, choicesSource = "languagesWithoutAny", selectionMode = SelectionMode.SINGLE, visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
	)
	public String languageCode = LanguageDefaults.defaultCode(false);

	@ColumnSpec(label = "Fields", multiSelect = true,
			fieldType = FieldType2.CHOICE, choicesSource = "esriPositionFields",  
			layout = Layout.MULTICOLUMN, widget = WidgetType.INLINED, 
			visibleWhen=@RestParameter(name="connected", matchMode=ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(example = "Select one or more fields.")
	)
	public ArrayList<String> positionFields = AddressFieldDefaults.DEFAULT.defaultFields();

	// Being static, this is set before the oauthOptions initializer reads it, even though it is
	// declared after that field.
	private static final String _OAUTH_KEY = "";

	// Narrows the return type to ServiceDataSource, matching the abstract declaration in the
	// parent class.
	@Override
	public ServiceDataSource getType() {
		return EsriDataSource.INSTANCE;
	}

}
