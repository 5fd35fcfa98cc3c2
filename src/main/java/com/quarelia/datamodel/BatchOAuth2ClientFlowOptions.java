/*
 * Settings for an OAuth 2.0 client-credentials token request in a batch HTTP source: for the token
 * endpoint URL, client ID and client secret it keeps both a chosen field name and a default value,
 * plus three switches for how the request is formed and lists of extra headers and parameters.
 * equalsNested, isEqualTo and hashCode all visit the same eleven fields in the same order, and the
 * copy constructor and copyFieldsFrom copy them with the same rules. A new field has to be added
 * to all five of these methods, or copies and comparisons will disagree.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ChoiceSource;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(
		@ApiInfo(
				title = "Authentication",
				value = {
						@RestApiTypeDoc(params = {
								@RestMethodOptions("tokenEndpointUrlField"),
								@RestMethodOptions("defaultTokenEndpointUrl"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("clientIdField"),
								@RestMethodOptions("defaultClientId"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("clientSecretField"),
								@RestMethodOptions("defaultClientSecret"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("useClientCredentialsFlow"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("addBasicAuthHeader"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("addClientIdAndSecretParams"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("requestHeaders"),
						}),
						@RestApiTypeDoc(params = {
								@RestMethodOptions("requestParams"),
						}),
				}))
@TypeInfo(group = "DataManagerApi",
		value = "BatchOAuth2HttpAuthenticationOptions",
		label = "OAuth2 (client flow)",
		description = "OAuth 2.0 Client Credentials Flow (server-to-server) authentication allows secure, automated communication between servers without user interaction")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class BatchOAuth2ClientFlowOptions extends BatchHttpAuthOptions {

	// Holds the chosen field name as one String; null when unset, and equality treats null as
	// matching only another null.
	@ColumnSpec(type = FieldType2.FIELD_CHOICE,
			source = ChoiceSource.LIST,
			multiSelect = true,
			label = "Token endpoint URL",
			description = "Select the field containing the values for token endpoint URL. It is the URL where the OAuth token request is sent to obtain access token.",
			dataType = DataType2.STRING,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@BindableFieldAnnotation
	public String tokenEndpointUrlField;

	@ColumnSpec(type = FieldType2.TEXT,
			label = "Default token endpoint URL",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@BindableFieldAnnotation
	public String defaultTokenEndpointUrl;

	@ColumnSpec(type = FieldType2.FIELD_CHOICE,
			source = ChoiceSource.LIST,
			multiSelect = true,
			label = "Client ID",
			description = "Select the field containing the values for client ID. It is the unique identifier assigned to your application by the authorisation server.",
			dataType = DataType2.STRING,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String clientIdField;

	@ColumnSpec(type = FieldType2.TEXT,
			label = "Default client ID",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String defaultClientId;

	@ColumnSpec(type = FieldType2.FIELD_CHOICE,
			source = ChoiceSource.LIST,
			label = "Client secret",
			multiSelect = true,
			description = "Select the field containing the values for client secret. It is a confidential key used by your application to authenticate with the authorisation server.",
			dataType = DataType2.STRING,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@BindableFieldAnnotation
	public String clientSecretField;

	// Marked as a password column, yet it is compared and hashed like the other strings, so two
	// beans differing only in this secret are unequal and usually hash differently.
	@ColumnSpec(type = FieldType2.PASSWORD,
			label = "Default client secret",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@FieldTagOne
	public String defaultClientSecret;

	// Set to true by the no-argument constructor, as are the next two switches.
	@ColumnSpec(type = FieldType2.BOOLEAN,
			label = "Use standard flow (grant_type=client_credentials)",
			description = "Some providers use different flow names, e.g. Zoom uses grant_type=account_credentials.")
	public boolean useClientCredentialsFlow;

	@ColumnSpec(type = FieldType2.BOOLEAN,
			label = "Add basic Authorisation header for client credentials (base64 encoded)",
			description = "Some providers use **Authorization: Basic BASE64(CLIENT_ID:CLIENT_SECRET)** header for OAuth requests.")
	public boolean addBasicAuthHeader;

	@ColumnSpec(type = FieldType2.BOOLEAN,
			label = "Add default client credential parameters in request body (client_id, client_secret)",
			description = "Some providers require client_id and client_secret in the request body")
	public boolean addClientIdAndSecretParams;

	// Starts as an empty list in the no-argument constructor but can be null after copying from a
	// bean whose list is null; the equality, hash and copy methods all allow for null.
	@ColumnSpec(type = FieldType2.LIST,
			label = "Custom request headers",
			addLabel = "Add custom request header",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			help = "List of headers to be sent as part of the request.")
	public ArrayList<RequestHeader> requestHeaders;

	@ColumnSpec(type = FieldType2.LIST,
			label = "Custom request parameters",
			addLabel = "Add custom request parameter",
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			help = "List of parameters to be sent as part of the request.")
	public ArrayList<RequestParameter> requestParams;

	@Override
	public OAuth2TypeInfo getTypeInfo() {
		// Every instance reports the same shared type info object.
		return OAuth2TypeInfo.INSTANCE;
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// obj must be a BatchOAuth2ClientFlowOptions or this cast throws ClassCastException.
		BatchOAuth2ClientFlowOptions rhs = (BatchOAuth2ClientFlowOptions) obj;
		// Strings match when both are null or equals holds; flags match by value; each list
		// matches when it is the same reference or, with both non-null and of the identical
		// runtime class, BeanUtils3.getField accepts it with filterForNested passed through. The
		// trailing true only closes the && chain.
		return
				((this.tokenEndpointUrlField == rhs.tokenEndpointUrlField) || (this.tokenEndpointUrlField != null && rhs.tokenEndpointUrlField != null && this.tokenEndpointUrlField.equals(rhs.tokenEndpointUrlField))) &&
						((this.defaultTokenEndpointUrl == rhs.defaultTokenEndpointUrl) || (this.defaultTokenEndpointUrl != null && rhs.defaultTokenEndpointUrl != null && this.defaultTokenEndpointUrl.equals(rhs.defaultTokenEndpointUrl))) &&
						((this.clientIdField == rhs.clientIdField) || (this.clientIdField != null && rhs.clientIdField != null && this.clientIdField.equals(rhs.clientIdField))) &&
						((this.defaultClientId == rhs.defaultClientId) || (this.defaultClientId != null && rhs.defaultClientId != null && this.defaultClientId.equals(rhs.defaultClientId))) &&
						((this.clientSecretField == rhs.clientSecretField) || (this.clientSecretField != null && rhs.clientSecretField != null && this.clientSecretField.equals(rhs.clientSecretField))) &&
						((this.defaultClientSecret == rhs.defaultClientSecret) || (this.defaultClientSecret != null && rhs.defaultClientSecret != null && this.defaultClientSecret.equals(rhs.defaultClientSecret))) &&
						((this.useClientCredentialsFlow == rhs.useClientCredentialsFlow)) &&
						((this.addBasicAuthHeader == rhs.addBasicAuthHeader)) &&
						((this.addClientIdAndSecretParams == rhs.addClientIdAndSecretParams)) &&
						(((this.requestHeaders == rhs.requestHeaders) || (this.requestHeaders != null && rhs.requestHeaders != null && this.requestHeaders.getClass() == rhs.requestHeaders.getClass() && BeanUtils3.getField(this.requestHeaders, rhs.requestHeaders, filterForNested)))) &&
						(((this.requestParams == rhs.requestParams) || (this.requestParams != null && rhs.requestParams != null && this.requestParams.getClass() == rhs.requestParams.getClass() && BeanUtils3.getField(this.requestParams, rhs.requestParams, filterForNested)))) &&
						true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		BatchOAuth2ClientFlowOptions rhs = (BatchOAuth2ClientFlowOptions) obj;
		// Same field-by-field test as equalsNested, except the lists go to the two-argument
		// BeanUtils3.getField with no filter.
		return ((this.tokenEndpointUrlField == rhs.tokenEndpointUrlField) || (this.tokenEndpointUrlField != null && rhs.tokenEndpointUrlField != null && this.tokenEndpointUrlField.equals(rhs.tokenEndpointUrlField))) && ((this.defaultTokenEndpointUrl == rhs.defaultTokenEndpointUrl) || (this.defaultTokenEndpointUrl != null && rhs.defaultTokenEndpointUrl != null && this.defaultTokenEndpointUrl.equals(rhs.defaultTokenEndpointUrl))) && ((this.clientIdField == rhs.clientIdField) || (this.clientIdField != null && rhs.clientIdField != null && this.clientIdField.equals(rhs.clientIdField))) && ((this.defaultClientId == rhs.defaultClientId) || (this.defaultClientId != null && rhs.defaultClientId != null && this.defaultClientId.equals(rhs.defaultClientId))) && ((this.clientSecretField == rhs.clientSecretField) || (this.clientSecretField != null && rhs.clientSecretField != null && this.clientSecretField.equals(rhs.clientSecretField))) && ((this.defaultClientSecret == rhs.defaultClientSecret) || (this.defaultClientSecret != null && rhs.defaultClientSecret != null && this.defaultClientSecret.equals(rhs.defaultClientSecret))) && ((this.useClientCredentialsFlow == rhs.useClientCredentialsFlow)) && ((this.addBasicAuthHeader == rhs.addBasicAuthHeader)) && ((this.addClientIdAndSecretParams == rhs.addClientIdAndSecretParams)) && (((this.requestHeaders == rhs.requestHeaders) || (this.requestHeaders != null && rhs.requestHeaders != null && this.requestHeaders.getClass() == rhs.requestHeaders.getClass() && BeanUtils3.getField(this.requestHeaders, rhs.requestHeaders)))) && (((this.requestParams == rhs.requestParams) || (this.requestParams != null && rhs.requestParams != null && this.requestParams.getClass() == rhs.requestParams.getClass() && BeanUtils3.getField(this.requestParams, rhs.requestParams))));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the fields in the order the equality methods check them, multiplying by 31 each
		// step; a null adds 0 and a flag adds 1231 for true or 1237 for false, as Boolean.hashCode
		// does. Example: a null first string gives 1*31+0 = 31, and a null second one 31*31+0 =
		// 961; later steps overflow and wrap as int arithmetic does.
		int result = 1;
		result = ((result * 31) + ((this.tokenEndpointUrlField == null) ? 0 : this.tokenEndpointUrlField.hashCode()));
		result = ((result * 31) + ((this.defaultTokenEndpointUrl == null) ? 0 : this.defaultTokenEndpointUrl.hashCode()));
		result = ((result * 31) + ((this.clientIdField == null) ? 0 : this.clientIdField.hashCode()));
		result = ((result * 31) + ((this.defaultClientId == null) ? 0 : this.defaultClientId.hashCode()));
		result = ((result * 31) + ((this.clientSecretField == null) ? 0 : this.clientSecretField.hashCode()));
		result = ((result * 31) + ((this.defaultClientSecret == null) ? 0 : this.defaultClientSecret.hashCode()));
		result = ((result * 31) + (this.useClientCredentialsFlow ? 1231 : 1237));
		result = ((result * 31) + (this.addBasicAuthHeader ? 1231 : 1237));
		result = ((result * 31) + (this.addClientIdAndSecretParams ? 1231 : 1237));
		result = ((result * 31) + ((this.requestHeaders == null) ? 0 : this.requestHeaders.hashCode()));
		result = ((result * 31) + ((this.requestParams == null) ? 0 : this.requestParams.hashCode()));
		return result;
	}

	// New beans start with all three switches on and both lists empty rather than null, while the
	// six string fields stay null.
	public BatchOAuth2ClientFlowOptions() {
		useClientCredentialsFlow = true;
		addBasicAuthHeader = true;
		addClientIdAndSecretParams = true;
		requestHeaders = new ArrayList<>();
		requestParams = new ArrayList<>();
	}

	public BatchOAuth2ClientFlowOptions(BatchOAuth2ClientFlowOptions copyFrom, ArgumentHolder marker) {
		// The base part is copied first; strings are shared and flags copied by value, and each
		// non-null list is passed through ListCopier.copy while a null list stays null.
		super(copyFrom, null);
		tokenEndpointUrlField = copyFrom.tokenEndpointUrlField;
		defaultTokenEndpointUrl = copyFrom.defaultTokenEndpointUrl;
		clientIdField = copyFrom.clientIdField;
		defaultClientId = copyFrom.defaultClientId;
		clientSecretField = copyFrom.clientSecretField;
		defaultClientSecret = copyFrom.defaultClientSecret;
		useClientCredentialsFlow = copyFrom.useClientCredentialsFlow;
		addBasicAuthHeader = copyFrom.addBasicAuthHeader;
		addClientIdAndSecretParams = copyFrom.addClientIdAndSecretParams;
		requestHeaders = ((copyFrom.requestHeaders == null) ? null : ListCopier.copy(copyFrom.requestHeaders));
		requestParams = ((copyFrom.requestParams == null) ? null : ListCopier.copy(copyFrom.requestParams));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(BatchOAuth2ClientFlowOptions copyFrom) {
		// Overwrites this bean in place with the same per-field rules as the copy constructor,
		// after the base class has copied its part.
		super.copyFieldsFrom(copyFrom);
		tokenEndpointUrlField = copyFrom.tokenEndpointUrlField;
		defaultTokenEndpointUrl = copyFrom.defaultTokenEndpointUrl;
		clientIdField = copyFrom.clientIdField;
		defaultClientId = copyFrom.defaultClientId;
		clientSecretField = copyFrom.clientSecretField;
		defaultClientSecret = copyFrom.defaultClientSecret;
		useClientCredentialsFlow = copyFrom.useClientCredentialsFlow;
		addBasicAuthHeader = copyFrom.addBasicAuthHeader;
		addClientIdAndSecretParams = copyFrom.addClientIdAndSecretParams;
		requestHeaders = ((copyFrom.requestHeaders == null) ? null : ListCopier.copy(copyFrom.requestHeaders));
		requestParams = ((copyFrom.requestParams == null) ? null : ListCopier.copy(copyFrom.requestParams));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Result is typed as Bean, so callers cast it back to reach these fields.
		return new BatchOAuth2ClientFlowOptions(this, null);
	}
}
