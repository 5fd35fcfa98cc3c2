/*
 * Holds the settings for a reverse geocoding report that looks places up in downloaded Geonames
 * data: account options, the lookup files to use, whether to keep only major places, and the
 * address fields to output. The class annotations describe these fields for a REST API and a form,
 * and the default constructor fills in starting values. Equality, hashing and copying each handle
 * the superclass state first and then the four fields here. A new field must therefore be added to
 * all of them, including both copy paths.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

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
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.ListMode;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Options for using a locally downloaded Geonames lookup file in ReverseGeocodeReport
 */
@TypeInfo(group = "DataManagerApi", value = "GeonamesReverseGeocodeReportOptions", description="Geonames (Free)", label="Uses a downloaded lookup file. Fast, but low detail.")
@RestApiSpec({
		// The Connection entry documents the whole object plus authOptions/username; the Search
		// entry groups latitude and longitude, lookupDataNames (listed twice with Cardinality.TWO)
		// and majorPlacesOnly.
		@ApiInfo(value = {
				@RestApiTypeDoc(params = { 
						@RestMethodOptions("."),
						@RestMethodOptions("authOptions/username")
				 }),
				@RestApiTypeDoc(summary = "authOptions")
		}, path = "Connection"),
		@ApiInfo(value = {
				@RestApiTypeDoc(params = {
						@RestMethodOptions("latitude"), 
						@RestMethodOptions("longitude")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value="lookupDataNames", cardinality = Cardinality.TWO)
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions("majorPlacesOnly")
				}),
				@RestApiTypeDoc(params = {
						@RestMethodOptions(value="lookupDataNames", cardinality = Cardinality.TWO)
				}),
				@RestApiTypeDoc(summary = ".")
						 
		}, path = "Search"),
		
})
public class GeonamesReverseGeocodeReportOptions extends ReverseGeocodeReportOptions {

	// Every instance reports the same shared LocationProvider singleton, whatever its field
	// values.
	@Override
	public ServiceDataSource getType() {
		return LocationProvider.INSTANCE;
	}

	// Required and ordered first; lookupDataNames declares a dependency on this field.
	@ColumnSpec(order=1, required=true, label="Auth options")
	public GeonamesAuthOptions authOptions;

	// Choices are dynamic and multi-select. The description says country-specific files need an
	// account name, hence the dependency on authOptions. The list starts empty, so at least one
	// entry must be chosen.
	@ColumnSpec(
			dynamicChoices=true,
			order=1.1f,
			key="geonamesLookupData", 
			description="Select lookup data to be used. In order to use specific country lookup data files an account name has to be provided. The files used can be found here: http://download.geonames.org/export/dump/",
			label="Lookup data",
			listMode=ListMode.LIST,
			widgetType = WidgetType.DROPDOWN,
			selectionMode=SelectionMode.MULTI,
			fieldType=FieldType2.CHOICE,
			dependsOn=@DependsOn("authOptions"),
			requirement=@RestRequirementOptions(example="Select at least one lookup data file")
			)
	public ArrayList<String> lookupDataNames;
	
	// The constructor sets this to true; its description says it shortens execution.
	@ColumnSpec(
			label="Use only major cities", 
			description="Use only major cities in lookup data. This will reduce the execution time.")
	public boolean majorPlacesOnly;
	
	// Inline multi-column choice list keyed by GeonamesAddressFields.
	@ColumnSpec(
			listMode=ListMode.MULTICOLUMN,
			expanded=true,
			widgetType=WidgetType.INLINED,
			fieldType = FieldType2.CHOICE,
			key = "GeonamesAddressFields",
			requirement = @RestRequirementOptions(example="Select one or more fields."),
			label="Fields"
	)
	public ArrayList<String> addressFields;


    public GeonamesReverseGeocodeReportOptions() {
    	
    	super();
    	
    	// A fresh object rather than null, since the field is required and the equality checks
    	// treat a lone null as a difference.
    	authOptions = new GeonamesAuthOptions();
    	lookupDataNames = new ArrayList<String>();
    	majorPlacesOnly = true;
    	// Preselects every field name the matching source returns, so a new report outputs all
    	// fields until the user narrows them.
    	addressFields = GeonamesAddressFieldsSource.INSTANCE.getFieldNames(); 
    	
    }
    
    @Override    
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        // Superclass fields are compared first; any difference there returns false before this
        // class's fields are read.
        if (!super.isEqualToNested(obj,  filterForNested)) return false;

        // The cast assumes obj is this class; another type throws ClassCastException unless the
        // superclass check already returned false.
        GeonamesReverseGeocodeReportOptions other = (GeonamesReverseGeocodeReportOptions) obj;
        // The same reference, including both null, counts as equal; exactly one null counts as
        // different; otherwise the nested comparison applies filterForNested.
        if (this.authOptions != other.authOptions) {
            if (this.authOptions == null || other.authOptions == null) return false;
            if (!BeanUtils3.equalsNested(this.authOptions,other.authOptions, filterForNested)) return false;
        }
        if (this.lookupDataNames != other.lookupDataNames) {
            // Lists must also share a concrete class, so equal contents held in different List
            // implementations compare unequal.
            if (this.lookupDataNames == null || other.lookupDataNames == null || this.lookupDataNames.getClass() != other.lookupDataNames.getClass()) return false;
            if (!BeanUtils3.getField(this.lookupDataNames,other.lookupDataNames, filterForNested)) return false;
        }
        if (this.majorPlacesOnly != other.majorPlacesOnly) return false;

        if (this.addressFields != other.addressFields) {
            if (this.addressFields == null || other.addressFields == null || this.addressFields.getClass() != other.addressFields.getClass()) return false;
            if (!BeanUtils3.getField(this.addressFields,other.addressFields, filterForNested)) return false;
        }

        return true;

    }

    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {

        // Same order and null rules as isEqualToNested but without a policy; auth options compare
        // through their own isEqualTo.
        if (!super.isEqualTo(obj)) return false;

        GeonamesReverseGeocodeReportOptions other = (GeonamesReverseGeocodeReportOptions) obj;
        if (this.authOptions != other.authOptions) {
            if (this.authOptions == null || other.authOptions == null) return false;
            if (!this.authOptions.isEqualTo((Bean)other.authOptions)) return false;
        }
        if (this.lookupDataNames != other.lookupDataNames) {
            if (this.lookupDataNames == null || other.lookupDataNames == null || this.lookupDataNames.getClass() != other.lookupDataNames.getClass()) return false;
            if (!BeanUtils3.getField(this.lookupDataNames,other.lookupDataNames)) return false;
        }
        if (this.majorPlacesOnly != other.majorPlacesOnly) return false;

        if (this.addressFields != other.addressFields) {
            if (this.addressFields == null || other.addressFields == null || this.addressFields.getClass() != other.addressFields.getClass()) return false;
            if (!BeanUtils3.getField(this.addressFields,other.addressFields)) return false;
        }

        return true;

    }

    
    @Override
    @MethodAnnotation
    public int hashCode() {

        // The session value is read before hashing and written back only when no registry instance
        // exists.
        int sessionValue = LocationProvider.getSessionValue();

        int hash = super.hashCode();
        hash = hash*31 + (this.authOptions == null ? 0 : this.authOptions.hashCode());
        hash = hash*31 + (this.lookupDataNames == null ? 0 : this.lookupDataNames.hashCode());
        // Same constants as Boolean.hashCode. Example: super hash 7, all other fields null, flag
        // true: 7*31=217, 217*31=6727, 6727*31+1231=209768, 209768*31=6502808.
        hash = hash*31 + (this.majorPlacesOnly ? 1231 : 1237);
        hash = hash*31 + (this.addressFields == null ? 0 : this.addressFields.hashCode());

        // Each hashCode call while no registry instance exists raises the LocationProvider counter
        // by one; the returned hash does not depend on it.
        if (Bean.getRegistryInstance() == null)  {
            // Shared Bean: advance the session counter
            sessionValue++;
            LocationProvider.setCounter(sessionValue);
        }

        return hash;

    }

    // The ArgumentHolder parameter is never read; passing null just selects this constructor. Auth
    // options get their own copy, lists go through ListCopier, and null fields stay null.
    public GeonamesReverseGeocodeReportOptions(GeonamesReverseGeocodeReportOptions copyFrom, @SuppressWarnings("unused") ArgumentHolder marker) {
    
        super(copyFrom, null);

        this.authOptions = (copyFrom.authOptions == null ? null : new GeonamesAuthOptions(copyFrom.authOptions, null));
        this.lookupDataNames = (copyFrom.lookupDataNames == null ? null : ListCopier.copy(copyFrom.lookupDataNames));
        this.majorPlacesOnly = copyFrom.majorPlacesOnly;
        this.addressFields = (copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields));

    }

    @MethodAnnotation
    protected void copyFrom(GeonamesReverseGeocodeReportOptions copyFrom) {

        // Superclass fields are copied first, then this class's fields are set as in the copy
        // constructor, but on an existing instance.
        super.copyFields(copyFrom);

        this.authOptions = (copyFrom.authOptions == null ? null : new GeonamesAuthOptions(copyFrom.authOptions, null));
        this.lookupDataNames = (copyFrom.lookupDataNames == null ? null : ListCopier.copy(copyFrom.lookupDataNames));
        this.majorPlacesOnly = copyFrom.majorPlacesOnly;
        this.addressFields = (copyFrom.addressFields == null ? null : ListCopier.copy(copyFrom.addressFields));

    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, so the copy has this runtime class and its own auth
        // options object.
        return new GeonamesReverseGeocodeReportOptions(this, null);
    }

}
