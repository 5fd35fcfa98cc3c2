/*
 * Holds the settings of an Esri geocoding step as a bean whose public fields carry annotations
 * that describe a settings form and its REST layout. Visibility is chained: a "connected" flag
 * reveals the search fields, and two toggles reveal the fields that depend on them. The
 * no-argument constructor seeds defaults from a provider name built in the static initializer, a
 * default country and the registry's field names, and buildRequest ties every instance to the ESRI
 * service definition. The equality, hash and copy members each walk the same thirteen own fields
 * after delegating to the superclass, so a new field has to be added to all of them.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.CampaignFieldRegistry;
import com.quarelia.datamodel.CountryListProvider;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import java.util.ArrayList;
import com.quarelia.datamodel.GeocodeReportOptions;
import com.quarelia.datamodel.ServiceDefinition;
import com.quarelia.datamodel.ServiceDefinitions;

@TypeInfo(
		group = "DataManagerApi",
		value = "EsriGeocodeReportOptions",
		description = "Esri (Paid for)"
		)
@RestApiSpec({
	// Splits the form into a Connection section and a Search section, naming fields by their Java
	// names as plain strings, so renaming a field also means updating the matching string here and
	// in every visibleWhen that refers to it.
	@ApiInfo(
		path = "Connection",
		value = {
			@RestApiTypeDoc(params = @RestMethodOptions(".")),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE))
		}
	),	@ApiInfo(
		path = "Search",
		value = {
			@RestApiTypeDoc(params = { @RestMethodOptions("restrictCountry"), @RestMethodOptions("restrictCountryCode") }), 
			@RestApiTypeDoc(params = { @RestMethodOptions(value = "additionalAddressFields", cardinality = Cardinality.TWO, readOnly = true) }), 
			@RestApiTypeDoc(params = { 
					@RestMethodOptions("neighbourhood"),
					@RestMethodOptions("city"),
					@RestMethodOptions("subregion"),
					@RestMethodOptions("region"),
					@RestMethodOptions("postal"),
					@RestMethodOptions("countryCode") }),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "addressFields", cardinality = Cardinality.TWO)), 
			@RestApiTypeDoc(summary = ".")
		}
	)
})
public class EsriGeocodeReportOptions extends GeocodeReportOptions {

	// Provider name passed to OAuthConnectorOptions by the no-argument constructor; it is computed
	// once in the static initializer below rather than written as a literal.
	private static final String oauthProviderName;

	// Decodes the obfuscated provider name
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard is needed because a do-while body runs at least once, which would index past
		// the end of an empty array.
		if (chars.length > 0) do {
			int mask;
			// The mask cycles with period 7 over the position, so positions 0, 7 and 14 share mask
			// 20, and positions 6 and 13 fall to the default 119.
			switch (index % 7) {
				case 0: mask = 20; break;
				case 1: mask = 47; break;
				case 2: mask = 123; break;
				case 3: mask = 48; break;
				case 4: mask = 70; break;
				case 5: mask = 51; break;
				default: mask = 119; break;
			}
			// Each character is XORed in place with 115 ^ mask; at position 0 that key is 115 ^ 20
			// = 103, and applying the same step twice gives back the input because XOR undoes
			// itself.
			chars[index] = (char) (chars[index] ^ (115 ^ mask));
			index++;
		} while (index < chars.length);
		// Interning returns the pooled canonical String, so every instance built by the
		// constructor passes the same object.
		oauthProviderName = new String(chars).intern();
	}

	// Defaults leave the optional address columns, category and address null. Only the connection,
	// the two toggles, the country and the field list are filled in.
	public EsriGeocodeReportOptions() {
		super();

		// Esri connection details
		this.oauthOptions = new OAuthConnectorOptions(oauthProviderName);

		// Search options
		this.additionalAddressFields = false;
		this.restrictCountry = false;
		// The country is filled in even though restrictCountry starts false, so it is already set
		// when the user turns the restriction on.
		this.restrictCountryCode = CountryListProvider.INSTANCE.getDefaultCountry();
		// Starts the Fields choice with every name the registry returns, so by default all address
		// fields are selected.
		this.addressFields = CampaignFieldRegistry.INSTANCE.getFieldNames();

	}

	// Returns the same ESRI service definition whatever the fields hold.
	@Override
	public ServiceDefinition buildRequest() {
		return ServiceDefinitions.ESRI;
	}

	// Esri connection details
	@ColumnSpec(
			title = "Connection", 
			fieldType = FieldType2.OAUTH,
			weight = 1
	)
	@RestFieldOptions(includeNulls=false)
	public OAuthConnectorOptions oauthOptions;

	// Search options
	@ColumnSpec(
			title = "Search using additional address fields",
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
	)
	public boolean additionalAddressFields;

	// This and the next five fields name input columns. All are optional, and all are shown only
	// while additionalAddressFields is true.
	@ColumnSpec(
			title = "Neighbourhood field",
			description = "The field in the input data that contains the neighbourhood values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = DataType2.STRING
		)
	public String neighbourhood;

	@ColumnSpec(
			title = "City field",
			description = "The field in the input data that contains the city values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = DataType2.STRING
		)
	public String city;

	@ColumnSpec(
			title = "Subregion field",
			description = "The field in the input data that contains the subregion values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = DataType2.STRING
		)
	public String subregion;

	@ColumnSpec(
			title = "Region field",
			description = "The field in the input data that contains the region values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = DataType2.STRING
		)
	public String region;

	// Unlike its five siblings, the postal column may be of string or long type.
	@ColumnSpec(
			title = "Postal code field",
			description = "The field in the input data that contains the postal code values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = {DataType2.STRING, DataType2.LONG}
		)
	public String postal;

	@ColumnSpec(
			title = "Country code field",
			description = "The field in the input data that contains the country code values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			visibleWhen = @RestParameter(name = "additionalAddressFields", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dataType = DataType2.STRING
		)
	public String countryCode;

	// A boxed Boolean, so unlike additionalAddressFields it can be null. The equality methods
	// treat two nulls as equal and a null against a value as unequal.
	@ColumnSpec(
			title = "Restrict to country",
			description = "If selected, all of the locations are sent to the specified country locator to be geocoded. Using this option can increase geocoding performance if all locations are within a single country.",
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
	)
	public Boolean restrictCountry;

	// Single-select country, shown only while restrictCountry is true.
	@ColumnSpec(
			title = "Country",
			fieldType = FieldType2.CHOICE,
			selectionMode = SelectionMode.SINGLE,
			choices = "",
			visibleWhen = @RestParameter(name = "restrictCountry",
					matchMode = ConditionOperator.IS_TRUE)
	)
	public String restrictCountryCode;

	// Optional single choice whose options come from the list named esriCategoriesChoices; it is
	// hidden until connected.
	@ColumnSpec(
			title = "Filter by category",
			description = "Define the type of location to search for, such as: \"Airport\".",
			fieldType = FieldType2.CHOICE,
			selectionMode = SelectionMode.SINGLE,
			choices = "esriCategoriesChoices",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
	)
	public String category;

	// Multi-select over the list named esriAddressFields, laid out in several columns and gated on
	// connected.
	@ColumnSpec(
			title = "Fields",
			fieldType = FieldType2.CHOICE,
			choices = "esriAddressFields",
			requirement = @RestRequirementOptions(example = "Please select one or more fields."),
			layout = Layout.MULTICOLUMN,
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
	)
	public ArrayList<String> addressFields;

	// Unlike the six split address columns, this one is gated on connected rather than on
	// additionalAddressFields, so it is offered whenever the connection is up.
	@ColumnSpec(
			title = "Address field",
			description = "The field in the input data that contains the address values to be used in the search.",
			fieldType = FieldType2.FIELD_CHOICE,
			dataType = DataType2.STRING,
			aliases = {"address", "location"},
			visibleWhen = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
			weight = 2.1F
	)
	public String address;

	// -------------------------------------------------------------------------
	// --------------------------------| Bean |---------------------------------
	// -------------------------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualFiltered(final Bean obj, NullResultPolicy filterForNested) {
		// Inherited fields are checked first, and the method returns at the first difference it
		// finds.
		if (!super.isEqualFiltered(obj, filterForNested)) { return false; }
		// The cast assumes obj is an EsriGeocodeReportOptions; any other type reaching this line
		// throws ClassCastException.
		final EsriGeocodeReportOptions other = (EsriGeocodeReportOptions) obj;
		// Every reference field follows one pattern: the same reference (including both null)
		// passes, exactly one null fails, and otherwise the values are compared. Here the nested
		// comparison honours filterForNested.
		if (this.oauthOptions != other.oauthOptions) {
			if (this.oauthOptions == null ) { return false; }
			if (other.oauthOptions == null) { return false; }
			if (!BeanUtils3.equalsNested(this.oauthOptions, other.oauthOptions,filterForNested)) { return false; }
		}
		if (this.additionalAddressFields != other.additionalAddressFields) { return false; }
		if (this.neighbourhood != other.neighbourhood) {
			if (this.neighbourhood == null ) { return false; }
			if (other.neighbourhood == null) { return false; }
			if (!this.neighbourhood.equals(other.neighbourhood)) { return false; }
		}
		if (this.city != other.city) {
			if (this.city == null ) { return false; }
			if (other.city == null) { return false; }
			if (!this.city.equals(other.city)) { return false; }
		}
		if (this.subregion != other.subregion) {
			if (this.subregion == null ) { return false; }
			if (other.subregion == null) { return false; }
			if (!this.subregion.equals(other.subregion)) { return false; }
		}
		if (this.region != other.region) {
			if (this.region == null ) { return false; }
			if (other.region == null) { return false; }
			if (!this.region.equals(other.region)) { return false; }
		}
		if (this.postal != other.postal) {
			if (this.postal == null ) { return false; }
			if (other.postal == null) { return false; }
			if (!this.postal.equals(other.postal)) { return false; }
		}
		if (this.countryCode != other.countryCode) {
			if (this.countryCode == null ) { return false; }
			if (other.countryCode == null) { return false; }
			if (!this.countryCode.equals(other.countryCode)) { return false; }
		}
		// Boxed values go through equals, so two distinct Boolean objects holding the same value
		// still match.
		if (this.restrictCountry != other.restrictCountry) {
			if (this.restrictCountry == null ) { return false; }
			if (other.restrictCountry == null) { return false; }
			if (!this.restrictCountry.equals(other.restrictCountry)) { return false; }
		}
		if (this.restrictCountryCode != other.restrictCountryCode) {
			if (this.restrictCountryCode == null ) { return false; }
			if (other.restrictCountryCode == null) { return false; }
			if (!this.restrictCountryCode.equals(other.restrictCountryCode)) { return false; }
		}
		if (this.category != other.category) {
			if (this.category == null ) { return false; }
			if (other.category == null) { return false; }
			if (!this.category.equals(other.category)) { return false; }
		}
		// Two distinct lists are equal only if both are non-null, share the same runtime class,
		// and hold elements that match under the nested filter.
		if (this.addressFields != other.addressFields) {
			if (this.addressFields == null ) { return false; }
			if (other.addressFields == null) { return false; }
			if (this.addressFields.getClass() != other.addressFields.getClass()) { return false; }
			if (!BeanUtils3.listsEqualNested(this.addressFields, other.addressFields,filterForNested)) { return false; }
		}
		if (this.address != other.address) {
			if (this.address == null ) { return false; }
			if (other.address == null) { return false; }
			if (!this.address.equals(other.address)) { return false; }
		}
		return true;
	}

	// Strict counterpart of isEqualFiltered. It keeps the same field order and null rules, but
	// oauthOptions uses its own isEqualTo and the list uses listsEqual, with no filter policy.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		if (!super.isEqualTo(obj)) { return false; }
		final EsriGeocodeReportOptions other = (EsriGeocodeReportOptions) obj;
		if (this.oauthOptions != other.oauthOptions) {
			if (this.oauthOptions == null ) { return false; }
			if (other.oauthOptions == null) { return false; }
			if (!this.oauthOptions.isEqualTo(other.oauthOptions)) { return false; }
		}
		if (this.additionalAddressFields != other.additionalAddressFields) { return false; }
		if (this.neighbourhood != other.neighbourhood) {
			if (this.neighbourhood == null ) { return false; }
			if (other.neighbourhood == null) { return false; }
			if (!this.neighbourhood.equals(other.neighbourhood)) { return false; }
		}
		if (this.city != other.city) {
			if (this.city == null ) { return false; }
			if (other.city == null) { return false; }
			if (!this.city.equals(other.city)) { return false; }
		}
		if (this.subregion != other.subregion) {
			if (this.subregion == null ) { return false; }
			if (other.subregion == null) { return false; }
			if (!this.subregion.equals(other.subregion)) { return false; }
		}
		if (this.region != other.region) {
			if (this.region == null ) { return false; }
			if (other.region == null) { return false; }
			if (!this.region.equals(other.region)) { return false; }
		}
		if (this.postal != other.postal) {
			if (this.postal == null ) { return false; }
			if (other.postal == null) { return false; }
			if (!this.postal.equals(other.postal)) { return false; }
		}
		if (this.countryCode != other.countryCode) {
			if (this.countryCode == null ) { return false; }
			if (other.countryCode == null) { return false; }
			if (!this.countryCode.equals(other.countryCode)) { return false; }
		}
		if (this.restrictCountry != other.restrictCountry) {
			if (this.restrictCountry == null ) { return false; }
			if (other.restrictCountry == null) { return false; }
			if (!this.restrictCountry.equals(other.restrictCountry)) { return false; }
		}
		if (this.restrictCountryCode != other.restrictCountryCode) {
			if (this.restrictCountryCode == null ) { return false; }
			if (other.restrictCountryCode == null) { return false; }
			if (!this.restrictCountryCode.equals(other.restrictCountryCode)) { return false; }
		}
		if (this.category != other.category) {
			if (this.category == null ) { return false; }
			if (other.category == null) { return false; }
			if (!this.category.equals(other.category)) { return false; }
		}
		if (this.addressFields != other.addressFields) {
			if (this.addressFields == null ) { return false; }
			if (other.addressFields == null) { return false; }
			if (this.addressFields.getClass() != other.addressFields.getClass()) { return false; }
			if (!BeanUtils3.listsEqual(this.addressFields, other.addressFields)) { return false; }
		}
		if (this.address != other.address) {
			if (this.address == null ) { return false; }
			if (other.address == null) { return false; }
			if (!this.address.equals(other.address)) { return false; }
		}
		return true;
	}

	// Folds each field into the superclass hash with the multiply-by-31 step, in the same order as
	// equality, with null contributing 0; for example, a superclass hash of 1 and a null
	// oauthOptions give 31 * 1 + 0 = 31 after the first step.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] cache = ServiceDefinitions.getCache();
		int __h = super.hashCode();
		__h = 31 * __h + (oauthOptions == null ? 0 : oauthOptions.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the primitive
		// hashes like its boxed form.
		__h = 31 * __h + (additionalAddressFields ? 1231 : 1237);
		__h = 31 * __h + (neighbourhood == null ? 0 : neighbourhood.hashCode());
		__h = 31 * __h + (city == null ? 0 : city.hashCode());
		__h = 31 * __h + (subregion == null ? 0 : subregion.hashCode());
		__h = 31 * __h + (region == null ? 0 : region.hashCode());
		__h = 31 * __h + (postal == null ? 0 : postal.hashCode());
		__h = 31 * __h + (countryCode == null ? 0 : countryCode.hashCode());
		__h = 31 * __h + (restrictCountry == null ? 0 : restrictCountry.hashCode());
		__h = 31 * __h + (restrictCountryCode == null ? 0 : restrictCountryCode.hashCode());
		__h = 31 * __h + (category == null ? 0 : category.hashCode());
		// The list contributes its own hashCode, which for an ArrayList depends on element order.
		__h = 31 * __h + (addressFields == null ? 0 : addressFields.hashCode());
		__h = 31 * __h + (address == null ? 0 : address.hashCode());
		if (cache != null) { Bean.setStringCache(new String[5]); }
		return __h;
	}

	// Copy constructor behind copy(). The nested bean and the list are rebuilt, while Strings and
	// the Boolean are shared by reference because they are immutable, so sharing them does not tie
	// the two objects together.
	public EsriGeocodeReportOptions(final EsriGeocodeReportOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Goes through OAuthConnectorOptions' own copy constructor so the copy gets a separate
		// connection object; a null source stays null.
		oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
		additionalAddressFields = copyFrom.additionalAddressFields;
		neighbourhood = copyFrom.neighbourhood;
		city = copyFrom.city;
		subregion = copyFrom.subregion;
		region = copyFrom.region;
		postal = copyFrom.postal;
		countryCode = copyFrom.countryCode;
		restrictCountry = copyFrom.restrictCountry;
		restrictCountryCode = copyFrom.restrictCountryCode;
		category = copyFrom.category;
		// Rebuilds the list through ListCopier rather than assigning the source's reference.
		addressFields = copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields);
		address = copyFrom.address;
		if (Bean.getStringCache() == null) { ServiceDefinitions.setCache(new int[2]); }
	}

	// Performs the same assignments as the copy constructor, but onto an existing instance. It
	// chains through super.copyFields so inherited fields are overwritten first.
	@MethodAnnotation
	protected void copyFields(final EsriGeocodeReportOptions copyFrom) {
		super.copyFields(copyFrom);
		oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
		additionalAddressFields = copyFrom.additionalAddressFields;
		neighbourhood = copyFrom.neighbourhood;
		city = copyFrom.city;
		subregion = copyFrom.subregion;
		region = copyFrom.region;
		postal = copyFrom.postal;
		countryCode = copyFrom.countryCode;
		restrictCountry = copyFrom.restrictCountry;
		restrictCountryCode = copyFrom.restrictCountryCode;
		category = copyFrom.category;
		addressFields = copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields);
		address = copyFrom.address;
	}

	// Passes null for the marker, just as the copy constructor does when it chains to its
	// superclass.
	@Override
	@MethodAnnotation
	public Bean copy() { return new EsriGeocodeReportOptions(this, null); }

}
