/*
 * Holds the settings for one geocoding report: login options, a choice between a single address
 * column and seven separate structured address columns, an optional country restriction, and the
 * list of output fields. The annotations describe each field to the surrounding bean and REST
 * framework, and several visibleWhen conditions make one field's visibility depend on the values
 * of connected, structuredQuery or restrictCountry. buildRequest ignores the settings and returns
 * one fixed service definition. The two contentEquals methods, hashCode, the copy constructor,
 * assignFrom and deepCopy all handle the same thirteen fields, so a new field has to be added to
 * each of them.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Layout;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.Visibility;

/**
 * The label text states a limit of one request per second, but nothing in this class enforces it;
 * it is metadata only.
 */
@TypeInfo(group = "DataManagerApi", value = "NominatimGeocodeReportOptions", description = "Nominatim (Free)", label = "Limited to 1 request per second.")
@RestApiSpec( {
    // Every parameter string below is a field name of this class, and "authOptions/emailAddress"
    // reaches into the nested bean. They are matched as text, so the compiler does not catch a
    // renamed field; the Search path groups the structured-query columns together and marks
    // restrictCountryCodes as read-only.
    @ApiInfo(path = "Connection", value = @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "."),
        @RestMethodOptions(value = "authOptions/emailAddress")
    })),
    @ApiInfo(path = "Search", value = {
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "structuredQuery", cardinality = Cardinality.TWO)
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "addressField", cardinality = Cardinality.TWO)
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "structuredQueryAmenityField"),
            @RestMethodOptions(value = "structuredQueryStreetField"),
            @RestMethodOptions(value = "structuredQueryCityField"),
            @RestMethodOptions(value = "structuredQueryCountyField"),
            @RestMethodOptions(value = "structuredQueryStateField"),
            @RestMethodOptions(value = "structuredQueryCountryField"),
            @RestMethodOptions(value = "structuredQueryPostalCodeField")
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "restrictCountry"),
            @RestMethodOptions(value = "restrictCountryCodes", cardinality = Cardinality.TWO, readOnly = true)
        }),
        @RestApiTypeDoc(params = {
            @RestMethodOptions(value = "addressFields", cardinality = Cardinality.TWO)
        }),
        @RestApiTypeDoc(target = ".")
    })
})
public class NominatimGeocodeReportOptions extends GeocodeReportOptions {
  // Marked as required. The no-argument constructor always creates a fresh instance, but the copy
  // constructor and assignFrom leave it null when the source field is null.
  public
  @ColumnSpec(width = 1.0F, label = "Auth options", required = true)
  AuthOptions authOptions;

  // Decides which input columns the declared conditions show: addressField when this is false, and
  // the seven structuredQuery*Field columns when it is true. It starts false.
  public
  @ColumnSpec(label = "Structured query", description = "Tick this option if your address is split into separate fields (eg. street, city, country)", visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
  })
  boolean structuredQuery;

  // The defaults list "address" and "location" as candidate column names, and the Alias adds
  // "address" as another name. The constructor does not set this field, so it starts null.
  public
  @ColumnSpec(label = "Address field", description = "The field in the input data that contains the address query", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, defaults = {
    "address", "location"
  }, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_FALSE)
  }, visibility = Visibility.ALL)
  @Alias(value = "address")
  String addressField;

  // This and the six structured fields that follow share the same annotation shape: visible only
  // when connected and structuredQuery are both true, and optional. All seven start null.
  public
  @ColumnSpec(label = "Amenity field", description = "The field in the input data that contains the name and/or type of POI", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryAmenityField;

  public
  @ColumnSpec(label = "Street field", description = "The field in the input data that contains the house number/street name", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryStreetField;

  public
  @ColumnSpec(label = "City field", description = "The field in the input data that contains the city", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryCityField;

  public
  @ColumnSpec(label = "County field", description = "The field in the input data that contains the county", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryCountyField;

  public
  @ColumnSpec(label = "State field", description = "The field in the input data that contains the state", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryStateField;

  public
  @ColumnSpec(label = "Country field", description = "The field in the input data that contains the country", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryCountryField;

  public
  @ColumnSpec(label = "Postal code field", description = "The field in the input data that contains the postal code", fieldType = FieldType2.FIELD_CHOICE, dataType = DataType2.STRING, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "structuredQuery", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  String structuredQueryPostalCodeField;

  // Its only declared effect is through the visibleWhen condition on restrictCountryCodes. It
  // starts false by the Java default, so the country list is hidden at first.
  public
  @ColumnSpec(label = "Restrict to countries", description = "If selected, all of the locations are sent to the specified country locators to be geocoded. Using this option can increase geocoding performance if all locations are within a single country.", visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
  }, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
  boolean restrictCountry;

  // Choices come from the option set named "iso2countryCodes", and several can be selected. The
  // constructor starts it as an empty list, so a fresh instance never holds null here.
  public
  @ColumnSpec(label = "Countries", fieldType = FieldType2.CHOICE, selectionMode = SelectionMode.MULTI, layout = Layout.MULTICOLUMN, optionsName = "iso2countryCodes", visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE),
    @RestParameter(name = "restrictCountry", matchMode = ConditionOperator.IS_TRUE)
  }, visibility = Visibility.ALL)
  ArrayList<String> restrictCountryCodes;

  // Choices come from the option set named "nominatimAddressFields", and the description text asks
  // the user to pick at least one. The starting list comes from AddressFieldDefaults.
  public
  @ColumnSpec(label = "Fields", fieldType = FieldType2.CHOICE, optionsName = "nominatimAddressFields", requirement = @RestRequirementOptions(example = "Please select one or more fields."), layout = Layout.MULTICOLUMN, visibleWhen = {
    @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)
  })
  ArrayList<String> addressFields;

  // Only four fields are set here. addressField, the seven structured fields and restrictCountry
  // keep their Java defaults of null or false.
  public NominatimGeocodeReportOptions() {
    this.authOptions = new AuthOptions();
    this.structuredQuery = false;
    this.restrictCountryCodes = new ArrayList<>();
    // Whether this list is shared with other instances depends on what defaultFields returns.
    // Copies made through the copy constructor or assignFrom get their own list through
    // ListCopier.
    this.addressFields = AddressFieldDefaults.DEFAULT.defaultFields();
  }

  @Override
  public ServiceDefinition buildRequest() {
    // No field of this object is read. Every instance returns the same
    // ServiceDefinitions.NOMINATIM, whatever the settings are.
    return ServiceDefinitions.NOMINATIM;
  }

  // This variant follows the same field order as the one-argument overload, but it passes
  // filterForNested on to BeanUtils3 for the nested bean and for both lists.
  @Override
  @MethodAnnotation
  public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
    // The cast below depends only on this superclass check. If obj is of another class and the
    // superclass still returns true, the cast throws ClassCastException.
    if (!super.contentEquals(obj, filterForNested)) {
      return false;
    }
    NominatimGeocodeReportOptions other = (NominatimGeocodeReportOptions) obj;
    // This pattern repeats for every reference field. Two fields that are the same reference,
    // including both null, pass; exactly one null fails; otherwise the deeper comparison decides.
    if (authOptions != other.authOptions && (authOptions == null || other.authOptions == null
        || !BeanUtils3.beanEquals(authOptions, other.authOptions, filterForNested))) {
      return false;
    }
    // Primitive booleans are compared directly, with no null case.
    if (structuredQuery != other.structuredQuery) {
      return false;
    }
    // For strings the reference shortcut only saves a call. "address" against "address" reaches
    // equals and passes, null against null passes at once, and "address" against null fails.
    if (addressField != other.addressField
        && (addressField == null || other.addressField == null || !addressField.equals(other.addressField))) {
      return false;
    }
    if (structuredQueryAmenityField != other.structuredQueryAmenityField && (structuredQueryAmenityField == null
        || other.structuredQueryAmenityField == null
        || !structuredQueryAmenityField.equals(other.structuredQueryAmenityField))) {
      return false;
    }
    if (structuredQueryStreetField != other.structuredQueryStreetField && (structuredQueryStreetField == null
        || other.structuredQueryStreetField == null
        || !structuredQueryStreetField.equals(other.structuredQueryStreetField))) {
      return false;
    }
    if (structuredQueryCityField != other.structuredQueryCityField && (structuredQueryCityField == null
        || other.structuredQueryCityField == null
        || !structuredQueryCityField.equals(other.structuredQueryCityField))) {
      return false;
    }
    if (structuredQueryCountyField != other.structuredQueryCountyField && (structuredQueryCountyField == null
        || other.structuredQueryCountyField == null
        || !structuredQueryCountyField.equals(other.structuredQueryCountyField))) {
      return false;
    }
    if (structuredQueryStateField != other.structuredQueryStateField && (structuredQueryStateField == null
        || other.structuredQueryStateField == null
        || !structuredQueryStateField.equals(other.structuredQueryStateField))) {
      return false;
    }
    if (structuredQueryCountryField != other.structuredQueryCountryField && (structuredQueryCountryField == null
        || other.structuredQueryCountryField == null
        || !structuredQueryCountryField.equals(other.structuredQueryCountryField))) {
      return false;
    }
    if (structuredQueryPostalCodeField != other.structuredQueryPostalCodeField && (structuredQueryPostalCodeField
        == null || other.structuredQueryPostalCodeField == null
        || !structuredQueryPostalCodeField.equals(other.structuredQueryPostalCodeField))) {
      return false;
    }
    if (restrictCountry != other.restrictCountry) {
      return false;
    }
    // Lists must also have exactly the same runtime class. An ArrayList and a subclass of
    // ArrayList holding equal elements therefore compare as different before listEquals is ever
    // called.
    if (restrictCountryCodes != other.restrictCountryCodes && (restrictCountryCodes == null
        || other.restrictCountryCodes == null
        || restrictCountryCodes.getClass() != other.restrictCountryCodes.getClass()
        || !BeanUtils3.listEquals(restrictCountryCodes, other.restrictCountryCodes, filterForNested))) {
      return false;
    }
    if (addressFields != other.addressFields && (addressFields == null || other.addressFields == null
        || addressFields.getClass() != other.addressFields.getClass()
        || !BeanUtils3.listEquals(addressFields, other.addressFields, filterForNested))) {
      return false;
    }
    return true;
  }

  // This overload compares authOptions with its own contentEquals and the lists with the
  // two-argument listEquals. The field order and the null rules are the same as in the filtered
  // variant.
  @Override
  @MethodAnnotation
  public boolean contentEquals(Bean obj) {
    if (!super.contentEquals(obj)) {
      return false;
    }
    NominatimGeocodeReportOptions other = (NominatimGeocodeReportOptions) obj;
    // The cast to Bean picks the contentEquals(Bean) overload on the nested object.
    if (authOptions != other.authOptions && (authOptions == null || other.authOptions == null
        || !authOptions.contentEquals((Bean) other.authOptions))) {
      return false;
    }
    if (structuredQuery != other.structuredQuery) {
      return false;
    }
    if (addressField != other.addressField
        && (addressField == null || other.addressField == null || !addressField.equals(other.addressField))) {
      return false;
    }
    if (structuredQueryAmenityField != other.structuredQueryAmenityField && (structuredQueryAmenityField == null
        || other.structuredQueryAmenityField == null
        || !structuredQueryAmenityField.equals(other.structuredQueryAmenityField))) {
      return false;
    }
    if (structuredQueryStreetField != other.structuredQueryStreetField && (structuredQueryStreetField == null
        || other.structuredQueryStreetField == null
        || !structuredQueryStreetField.equals(other.structuredQueryStreetField))) {
      return false;
    }
    if (structuredQueryCityField != other.structuredQueryCityField && (structuredQueryCityField == null
        || other.structuredQueryCityField == null
        || !structuredQueryCityField.equals(other.structuredQueryCityField))) {
      return false;
    }
    if (structuredQueryCountyField != other.structuredQueryCountyField && (structuredQueryCountyField == null
        || other.structuredQueryCountyField == null
        || !structuredQueryCountyField.equals(other.structuredQueryCountyField))) {
      return false;
    }
    if (structuredQueryStateField != other.structuredQueryStateField && (structuredQueryStateField == null
        || other.structuredQueryStateField == null
        || !structuredQueryStateField.equals(other.structuredQueryStateField))) {
      return false;
    }
    if (structuredQueryCountryField != other.structuredQueryCountryField && (structuredQueryCountryField == null
        || other.structuredQueryCountryField == null
        || !structuredQueryCountryField.equals(other.structuredQueryCountryField))) {
      return false;
    }
    if (structuredQueryPostalCodeField != other.structuredQueryPostalCodeField && (structuredQueryPostalCodeField
        == null || other.structuredQueryPostalCodeField == null
        || !structuredQueryPostalCodeField.equals(other.structuredQueryPostalCodeField))) {
      return false;
    }
    if (restrictCountry != other.restrictCountry) {
      return false;
    }
    if (restrictCountryCodes != other.restrictCountryCodes && (restrictCountryCodes == null
        || other.restrictCountryCodes == null
        || restrictCountryCodes.getClass() != other.restrictCountryCodes.getClass()
        || !BeanUtils3.listEquals(restrictCountryCodes, other.restrictCountryCodes))) {
      return false;
    }
    if (addressFields != other.addressFields && (addressFields == null || other.addressFields == null
        || addressFields.getClass() != other.addressFields.getClass()
        || !BeanUtils3.listEquals(addressFields, other.addressFields))) {
      return false;
    }
    return true;
  }

  // The hash is built by the usual multiply-by-31 fold, starting from super.hashCode() and going
  // through the fields in declaration order. A null field adds 0, and booleans add 1231 for true
  // and 1237 for false, as Boolean.hashCode does; int overflow simply wraps around. For example,
  // with a super hash h, authOptions null and structuredQuery false, the first two steps give
  // (h*31+0)*31+1237.
  @Override
  @MethodAnnotation
  public int hashCode() {
    boolean flag = ServiceDefinitions.flag();
    int result = ((((((((((((super.hashCode() * 31 + (authOptions == null ? 0 : authOptions.hashCode())) * 31
        + (structuredQuery ? 1231 : 1237)) * 31 + (addressField == null ? 0 : addressField.hashCode())) * 31
        + (structuredQueryAmenityField == null ? 0 : structuredQueryAmenityField.hashCode())) * 31
        + (structuredQueryStreetField == null ? 0 : structuredQueryStreetField.hashCode())) * 31
        + (structuredQueryCityField == null ? 0 : structuredQueryCityField.hashCode())) * 31
        + (structuredQueryCountyField == null ? 0 : structuredQueryCountyField.hashCode())) * 31
        + (structuredQueryStateField == null ? 0 : structuredQueryStateField.hashCode())) * 31
        + (structuredQueryCountryField == null ? 0 : structuredQueryCountryField.hashCode())) * 31
        + (structuredQueryPostalCodeField == null ? 0 : structuredQueryPostalCodeField.hashCode())) * 31
        + (restrictCountry ? 1231 : 1237)) * 31
        + (restrictCountryCodes == null ? 0 : restrictCountryCodes.hashCode())) * 31
        + (addressFields == null ? 0 : addressFields.hashCode());
    if (!flag) {
      Bean.register(new String[2]);
    }
    return result;
  }

  /** Copy constructor: nested beans and lists are copied, not shared. */
  public NominatimGeocodeReportOptions(NominatimGeocodeReportOptions copyFrom, CopyMarker marker) {
    // The superclass copy runs first with a null marker, so inherited state is in place before
    // this class's fields are copied.
    super(copyFrom, null);
    boolean flag = ServiceDefinitions.flag();
    // The nested bean is rebuilt through its own copy constructor, so later edits to the copy do
    // not reach the source. A null source field stays null.
    this.authOptions = copyFrom.authOptions == null ? null : new AuthOptions(copyFrom.authOptions, null);
    this.structuredQuery = copyFrom.structuredQuery;
    // The strings and booleans are assigned directly. Strings are immutable, so sharing them
    // between source and copy is harmless.
    this.addressField = copyFrom.addressField;
    this.structuredQueryAmenityField = copyFrom.structuredQueryAmenityField;
    this.structuredQueryStreetField = copyFrom.structuredQueryStreetField;
    this.structuredQueryCityField = copyFrom.structuredQueryCityField;
    this.structuredQueryCountyField = copyFrom.structuredQueryCountyField;
    this.structuredQueryStateField = copyFrom.structuredQueryStateField;
    this.structuredQueryCountryField = copyFrom.structuredQueryCountryField;
    this.structuredQueryPostalCodeField = copyFrom.structuredQueryPostalCodeField;
    this.restrictCountry = copyFrom.restrictCountry;
    // A null list stays null instead of becoming an empty list. The copy therefore keeps the
    // difference between "no list" and "empty list".
    this.restrictCountryCodes = copyFrom.restrictCountryCodes == null ? null
        : ListCopier.copy(copyFrom.restrictCountryCodes);
    this.addressFields = copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields);
    if (Bean.currentContext() == null) {
      ServiceDefinitions.setFlag(!flag);
    }
  }

  // Overwrites this existing object with the same copy rules as the copy constructor, after the
  // superclass has done the same. The old authOptions and lists are replaced, not changed, so
  // anyone still holding the old references keeps the old values.
  @MethodAnnotation
  protected void assignFrom(NominatimGeocodeReportOptions copyFrom) {
    super.assignFrom(copyFrom);
    this.authOptions = copyFrom.authOptions == null ? null : new AuthOptions(copyFrom.authOptions, null);
    this.structuredQuery = copyFrom.structuredQuery;
    this.addressField = copyFrom.addressField;
    this.structuredQueryAmenityField = copyFrom.structuredQueryAmenityField;
    this.structuredQueryStreetField = copyFrom.structuredQueryStreetField;
    this.structuredQueryCityField = copyFrom.structuredQueryCityField;
    this.structuredQueryCountyField = copyFrom.structuredQueryCountyField;
    this.structuredQueryStateField = copyFrom.structuredQueryStateField;
    this.structuredQueryCountryField = copyFrom.structuredQueryCountryField;
    this.structuredQueryPostalCodeField = copyFrom.structuredQueryPostalCodeField;
    this.restrictCountry = copyFrom.restrictCountry;
    this.restrictCountryCodes = copyFrom.restrictCountryCodes == null ? null
        : ListCopier.copy(copyFrom.restrictCountryCodes);
    this.addressFields = copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields);
  }

  @Override
  @MethodAnnotation
  public Bean deepCopy() {
    // The marker passed is null. A subclass that does not override this method gets back an
    // instance of this class, not of the subclass.
    return new NominatimGeocodeReportOptions(this, null);
  }
}
