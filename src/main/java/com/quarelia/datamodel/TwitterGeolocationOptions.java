/*
 * Holds the geolocation settings for a Twitter search. searchLocationType selects among a place
 * name, embedded Yahoo geocode options and embedded position parameters, and unit gives the
 * distance unit. The field annotations make those fields conditional on searchLocationType, and
 * the class-level RestApiSpec lists parameters for two REST documentation variants. Equality,
 * hashing, assignFrom and the copy constructor handle all six fields and recurse into the two
 * nested option beans. None of them involves any base-class state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "TwitterGeolocationOptions")
@RestApiSpec(@ApiInfo({ @RestApiTypeDoc(params = @RestMethodOptions(value = "searchLocationType", cardinality = Cardinality.ONE)),
        @RestApiTypeDoc(params = { @RestMethodOptions(value = "searchLocationType", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "yahooGeolocationOptions/searchLocationString", cardinality = Cardinality.ONE_AND_HALF),
                @RestMethodOptions("yahooGeolocationOptions/location"),
                @RestMethodOptions(value = "yahooGeolocationOptions/radius", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "searchPlaceString", cardinality = Cardinality.ONE_AND_HALF),
                @RestMethodOptions(value = "positionParametersGeolocationOptions/latitude", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "positionParametersGeolocationOptions/longitude", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "positionParametersGeolocationOptions/radius", cardinality = Cardinality.HALF),
                @RestMethodOptions(value = "unit", cardinality = Cardinality.ONE) }) }))
public class TwitterGeolocationOptions extends ReflectiveBean {

    @ColumnSpec(label = "Search location type", widget = WidgetType.DROPDOWN, listStyle = ListEditorStyle.LIST)
    public LocationSearchType searchLocationType;

    // Declared with a condition that searchLocationType equals PLACE. It stays null after the
    // no-arg constructor.
    @ColumnSpec(label = "Search location", type = FieldType2.TEXT, conditions = { @RestParameter(name = "searchLocationType", values = "PLACE", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT) })
    public String searchPlaceString;

    // Required and single-select from the twitterLocations source, with a condition that
    // searchPlaceString is not empty.
    @ColumnSpec(label = "Location", description = "Returns tweets by users located within a Twitter registered place name", type = FieldType2.CHOICE, required = true, selectionMode = SelectionMode.SINGLE, source = "twitterLocations", dependsOn = @DependsOn("/"), conditions = { @RestParameter(name = "searchPlaceString", matchMode = ConditionOperator.NOT_EMPTY) })
    public String place;

    // The constructor creates both nested option beans, although only this one is conditioned on
    // the default NAME type. Both declare includeNulls = false for their REST form.
    @ColumnSpec(label = "Yahoo geocode options", embedded = true, conditions = {
            @RestParameter(name = "searchLocationType", values = "NAME", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT) })
    @RestFieldOptions(includeNulls = false)
    public YahooGeocodeOptions yahooGeolocationOptions;

    @ColumnSpec(label = "Position parameters geolocation options", embedded = true, conditions = {
            @RestParameter(name = "searchLocationType", values = "PARAMETERS", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT) })
    @RestFieldOptions(includeNulls = false)
    public PositionParametersGeocodeOptions positionParametersGeolocationOptions;

    // Carries two conditions, one for NAME and one for PARAMETERS, with visibility ANY. PLACE
    // matches neither.
    @ColumnSpec(label = "Unit", widget = WidgetType.DROPDOWN, listStyle = ListEditorStyle.LIST, conditions = {
            @RestParameter(name = "searchLocationType", values = "NAME", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT),
            @RestParameter(name = "searchLocationType", values = "PARAMETERS", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT) }, visibility = Visibility.ANY)
    public DistanceUnit unit;

    // The defaults select a NAME search in kilometres. searchPlaceString and place start null.
    public TwitterGeolocationOptions() {
        searchLocationType = LocationSearchType.NAME;
        yahooGeolocationOptions = new YahooGeocodeOptions();
        positionParametersGeolocationOptions = new PositionParametersGeocodeOptions();
        unit = DistanceUnit.KM;
    }

    @Override
    @GeneratedMethod
    public boolean equalsFiltered(BeanObject obj, BeanFilter filterForNested) {
        // No base class is consulted. The cast throws ClassCastException if obj is any other type.
        TwitterGeolocationOptions other = (TwitterGeolocationOptions) obj;
        if (searchLocationType != other.searchLocationType) {
            return false;
        }
        // Strings match when they are the same reference, or when both are non-null and equal. A
        // null on one side only never matches.
        if (searchPlaceString != other.searchPlaceString && (searchPlaceString == null
                || other.searchPlaceString == null || !searchPlaceString.equals(other.searchPlaceString))) {
            return false;
        }
        if (place != other.place && (place == null || other.place == null || !place.equals(other.place))) {
            return false;
        }
        // Nested beans follow the same null rule, then are compared by
        // BeanComparison.beansEqualFiltered with the nested filter.
        if (yahooGeolocationOptions != other.yahooGeolocationOptions && (yahooGeolocationOptions == null
                || other.yahooGeolocationOptions == null
                || !BeanComparison.beansEqualFiltered(yahooGeolocationOptions, other.yahooGeolocationOptions, filterForNested))) {
            return false;
        }
        if (positionParametersGeolocationOptions != other.positionParametersGeolocationOptions
                && (positionParametersGeolocationOptions == null || other.positionParametersGeolocationOptions == null
                || !BeanComparison.beansEqualFiltered(positionParametersGeolocationOptions,
                other.positionParametersGeolocationOptions, filterForNested))) {
            return false;
        }
        if (unit != other.unit) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean equalsDeep(BeanObject obj) {
        // Performs the same checks as equalsFiltered, except that nested beans are compared by
        // their own equalsDeep with no filter.
        TwitterGeolocationOptions other = (TwitterGeolocationOptions) obj;
        if (searchLocationType != other.searchLocationType) {
            return false;
        }
        if (searchPlaceString != other.searchPlaceString && (searchPlaceString == null
                || other.searchPlaceString == null || !searchPlaceString.equals(other.searchPlaceString))) {
            return false;
        }
        if (place != other.place && (place == null || other.place == null || !place.equals(other.place))) {
            return false;
        }
        if (yahooGeolocationOptions != other.yahooGeolocationOptions && (yahooGeolocationOptions == null
                || other.yahooGeolocationOptions == null
                || !yahooGeolocationOptions.equalsDeep(other.yahooGeolocationOptions))) {
            return false;
        }
        if (positionParametersGeolocationOptions != other.positionParametersGeolocationOptions
                && (positionParametersGeolocationOptions == null || other.positionParametersGeolocationOptions == null
                || !positionParametersGeolocationOptions.equalsDeep(other.positionParametersGeolocationOptions))) {
            return false;
        }
        if (unit != other.unit) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Folds the six fields left to right with factor 31, starting from 1. Enums contribute
        // their ordinal and the other fields their hashCode. With every field null the result is
        // 31^5 = 28629151. The flags lookup and the tags call that follow do not change the
        // returned value.
        int[] flags = StateFlags.getFlags();
        int result = (((((1 * 31 + (searchLocationType == null ? 0 : searchLocationType.ordinal())) * 31
                + (searchPlaceString == null ? 0 : searchPlaceString.hashCode())) * 31
                + (place == null ? 0 : place.hashCode())) * 31
                + (yahooGeolocationOptions == null ? 0 : yahooGeolocationOptions.hashCode())) * 31
                + (positionParametersGeolocationOptions == null ? 0 : positionParametersGeolocationOptions.hashCode()))
                * 31 + (unit == null ? 0 : unit.ordinal());
        if (flags == null) {
            BeanObject.setTags(new String[5]);
        }
        return result;
    }

    // Enums and strings are shared. Each non-null nested options bean is rebuilt through its own
    // copy constructor, so the copy gets its own nested instances, and a null stays null. The
    // marker argument is not read.
    public TwitterGeolocationOptions(TwitterGeolocationOptions copyFrom, CopyMarker marker) {
        super();
        StateFlags.getFlags();
        searchLocationType = copyFrom.searchLocationType;
        searchPlaceString = copyFrom.searchPlaceString;
        place = copyFrom.place;
        yahooGeolocationOptions = copyFrom.yahooGeolocationOptions == null ? null
                : new YahooGeocodeOptions(copyFrom.yahooGeolocationOptions, null);
        positionParametersGeolocationOptions = copyFrom.positionParametersGeolocationOptions == null ? null
                : new PositionParametersGeocodeOptions(copyFrom.positionParametersGeolocationOptions, null);
        unit = copyFrom.unit;
        if (BeanObject.getTags() == null) {
            StateFlags.setFlags(new int[4]);
        }
    }

    // Overwrites all six fields by the copy-constructor rules. The nested beans are replaced with
    // new copies, not updated in place.
    @GeneratedMethod
    protected void assignFrom(TwitterGeolocationOptions copyFrom) {
        searchLocationType = copyFrom.searchLocationType;
        searchPlaceString = copyFrom.searchPlaceString;
        place = copyFrom.place;
        yahooGeolocationOptions = copyFrom.yahooGeolocationOptions == null ? null
                : new YahooGeocodeOptions(copyFrom.yahooGeolocationOptions, null);
        positionParametersGeolocationOptions = copyFrom.positionParametersGeolocationOptions == null ? null
                : new PositionParametersGeocodeOptions(copyFrom.positionParametersGeolocationOptions, null);
        unit = copyFrom.unit;
    }

    // Returns a new instance built by the copy constructor.
    @Override
    @GeneratedMethod
    public BeanObject deepCopy() {
        return new TwitterGeolocationOptions(this, null);
    }

}
