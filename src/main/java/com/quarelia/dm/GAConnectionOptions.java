/*
 * Holds the settings for connecting to Google Analytics: how credentials are obtained, an optional
 * credentials file location, and the property ID to read. The ColumnSpec annotations render the
 * credential type as a dropdown and show the file picker only for the CREDENTIALS_FILE choice.
 * Equality, hashing and copying cover all three fields directly and never call the ReflectiveBean
 * superclass versions.
 */
package com.quarelia.dm;

import com.quarelia.CredentialsType;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi", value="GAConnectionOptions")
@RestApiSpec(@ApiInfo({
    @RestApiTypeDoc(params=
        @RestMethodOptions("credentialsType")
    ),
    @RestApiTypeDoc(summary="credentialsFileLocation"),
    @RestApiTypeDoc(params=
        @RestMethodOptions("propertyID")
    )
}))
public class GAConnectionOptions extends ReflectiveBean {

    @ColumnSpec(type = FieldType2.CHOICE, title="Credentials", widget=WidgetType.DROPDOWN, 
            helpText="Connect to Google Analytics using service account credentials. " +
                "Click [here](https://cloud.google.com/docs/authentication#service-accounts) for instructions on creating and setting service account credentials. " + 
                "After creating the credentials you need to add a user to the Google Analytics 4 property you want to access via the Google Analytics API. " + 
                "See [here](https://developers.google.com/analytics/devguides/reporting/data/v1/quickstart-client-libraries) for more information.")
    public CredentialsType credentialsType;
    
    // Show if credentialsType = CredentialsType.CREDENTIALS_FILE
    @ColumnSpec(
            requirementOptions = @RestRequirementOptions(
                example = "Select a file"),
            visibleWhen=@RestParameter(
                name="credentialsType",
                matchMode=ConditionOperator.EQUALS,
                suffix="CREDENTIALS_FILE"))
    public FileLocationOptions credentialsFileLocation;

    @ColumnSpec(title="Property ID", type = FieldType2.TEXT, note="The identifier associated with your account and used by Google Analytics to collect the data")
    public String propertyID;
    
    // AUTOMATIC is the default credential mode, and a FileLocationOptions is pre-created even
    // though it is only shown for CREDENTIALS_FILE; propertyID starts null.
    public GAConnectionOptions() {
        credentialsType = CredentialsType.AUTOMATIC;
        credentialsFileLocation = new FileLocationOptions();
    }

	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// No superclass comparison is made, so only these three fields decide equality; obj is
		// cast directly, and any other Bean type would raise ClassCastException.
		final GAConnectionOptions that = (GAConnectionOptions) obj;
		if (this.credentialsType != that.credentialsType)
			return false;
		// The same reference or both null is equal, and one null is unequal; otherwise
		// BeanUtils3.equalsBeans compares the file locations under the given filter policy.
		if (this.credentialsFileLocation != that.credentialsFileLocation
				&& (this.credentialsFileLocation == null || that.credentialsFileLocation == null
						|| !com.quarelia.bean.BeanUtils3.equalsBeans(this.credentialsFileLocation, that.credentialsFileLocation,
								filterForNested)))
			return false;
		if (this.propertyID != that.propertyID && (this.propertyID == null || that.propertyID == null
				|| !(this.propertyID.equals(that.propertyID))))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean obj) {
		// Same rules as equalsFiltered, except that the file location is compared with its own
		// equalsBean and no filter policy applies.
		final GAConnectionOptions thatGAConnectionOptions = (GAConnectionOptions) obj;
		if (this.credentialsType != thatGAConnectionOptions.credentialsType)
			return false;
		if (this.credentialsFileLocation != thatGAConnectionOptions.credentialsFileLocation
				&& (this.credentialsFileLocation == null || thatGAConnectionOptions.credentialsFileLocation == null
						|| !(this.credentialsFileLocation.equalsBean(thatGAConnectionOptions.credentialsFileLocation))))
			return false;
		if (this.propertyID != thatGAConnectionOptions.propertyID
				&& (this.propertyID == null || thatGAConnectionOptions.propertyID == null
						|| !(this.propertyID.equals(thatGAConnectionOptions.propertyID))))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Starts from 1 instead of super.hashCode, in line with equality ignoring the superclass;
		// with all three fields null the result is 1*31=31, then 961, then 29791.
		int result = 1;
		result = result * 31
				+ (this.credentialsType == null ? 0 : this.credentialsType.ordinal());
		result = result * 31 + (this.credentialsFileLocation == null ? 0
				: this.credentialsFileLocation.hashCode());
		result = result * 31 + (this.propertyID == null ? 0 : this.propertyID.hashCode());
		return result;
	}

	

    // Constructor for copying
    public GAConnectionOptions (final GAConnectionOptions copyFrom, final ArgumentHolder marker) {
        this.credentialsType = copyFrom.credentialsType;
        // Builds a separate FileLocationOptions from the source, so the two instances do not share
        // that object; a null location stays null.
        this.credentialsFileLocation = copyFrom.credentialsFileLocation==null ? null : new FileLocationOptions(copyFrom.credentialsFileLocation, null);
        this.propertyID = copyFrom.propertyID;
    }

    // Method for copying
    @MethodAnnotation
    protected void copyFieldsFrom (final GAConnectionOptions copyFrom) {
        // Replaces all three fields in place with the same rules as the copy constructor; no
        // superclass copy is invoked here.
        this.credentialsType = copyFrom.credentialsType;
        this.credentialsFileLocation = copyFrom.credentialsFileLocation==null ? null : new FileLocationOptions(copyFrom.credentialsFileLocation, null);
        this.propertyID = copyFrom.propertyID;
    }

    @MethodAnnotation
    @Override
    public Bean copy () {
        // Delegates to the copy constructor with a null marker.
        return new GAConnectionOptions(this, null);
    }

}
