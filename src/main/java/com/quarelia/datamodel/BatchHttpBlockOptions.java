package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;
import java.util.ArrayList;
import java.util.List;

@RestApiSpec({
	@ApiInfo( path = "Requests", value = {
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "urlField", readOnly = true),
			@RestMethodOptions(value = "defaultUrl", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "methodField", readOnly = true),
			@RestMethodOptions(value = "defaultMethod", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "requestBodyField", cardinality = Cardinality.ONE_AND_HALF) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "defaultRequestBody", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "requestHeaders", readOnly = true) }) }),
		
	@ApiInfo( path = "Authentication", value = {
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "authentication") }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "authentication/usernameField", readOnly = true),
			@RestMethodOptions(value = "authentication/defaultUsername", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "authentication/passwordField", readOnly = true),
			@RestMethodOptions(value = "authentication/defaultPassword", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "authentication/tokenField", readOnly = true),
			@RestMethodOptions(value = "authentication/defaultToken", readOnly = true) }),
		@RestApiTypeDoc( path = "authentication") }),
		
	@ApiInfo( path = "Output Data", value = {
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "includeResponseBody", readOnly = true) }),
		@RestApiTypeDoc( params = {
				@RestMethodOptions(value = "includeAllResponseHeaders", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "inputFieldsInclusion", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "responseHeaders", readOnly = true) }) }),
		
	@ApiInfo( path = "Error Handling", value = {
			@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "", readOnly = true) }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "timeout") }),
		@RestApiTypeDoc( params = {
			@RestMethodOptions(value = "onErrorOrTimeoutBehavior", readOnly = true) }) }, hidden = true) })
@TypeInfo(group = "DataManagerApi", value = "BatchHttpBlockOptions")
public class BatchHttpBlockOptions extends BlockOptions {
	
	/* Request */
	@ColumnSpec( label = "Request URL", fieldType = FieldType2.FIELD_CHOICE, loading = LoadingMode.LIST, dataType = DataType2.STRING,
		editable = true, description = "Select the field containing the values for request URLs", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String urlField;
	
	@ColumnSpec( label = "Default URL", fieldType = FieldType2.TEXT,
		editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String defaultUrl;
	
	@ColumnSpec( label = "Request method", fieldType = FieldType2.FIELD_CHOICE, loading = LoadingMode.LIST, dataType = DataType2.STRING, description = "Select the field containing the values for request Methods. Currently Supported values are 'GET', 'POST', 'PUT' and 'DELETE'",
		editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String methodField;
	
	@ColumnSpec( label = "Default method", fieldType = FieldType2.CHOICE, output = WidgetType.DROPDOWN,
		editable = false, requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY) )
	public RequestMethod defaultMethod;

	@ColumnSpec( label = "Request body", fieldType = FieldType2.FIELD_CHOICE, loading = LoadingMode.LIST,description = "Select the field containing the values for request body.", dataType = DataType2.STRING, 
		editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String requestBodyField;
	
	@ColumnSpec( label = "Default body", fieldType = FieldType2.CODE, interruptibleThread = "text" , hasRemoteFile = true,
			editable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL) )
	public String defaultRequestBody;

	@ColumnSpec(fieldType = FieldType2.LIST, label = "Request headers", addLabel = "Add request header", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "List of headers to be sent as part of the request.")
	public ArrayList<RequestHeaderOption> requestHeaders;
	
	/* Authentication */
	@ColumnSpec(visibility = Visibility.ALL, label = "Authentication")
	@RestFieldOptions({ BatchNoneAuthOptions.class, BasicHttpAuthenticationOptions.class, BearerBatchHttpAuthenticationOptions.class, BatchOAuth2ClientFlowOptions.class })
	public BatchHttpAuthOptions authentication;


	/* Output Options */
	@ColumnSpec( label = "Response body", fieldType = FieldType2.BOOLEAN)
	public boolean includeResponseBody;
	
	@ColumnSpec(fieldType = FieldType2.LIST, label = "Response headers", addLabel = "Add response header", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), description = "List of headers in the response that will appear as fields in the output.")
	@FieldTagThree
	public ArrayList<ResponseHeaderOption> responseHeaders;
	
	@ColumnSpec( label = "All response headers as a single summary field", fieldType = FieldType2.BOOLEAN)
	public boolean includeAllResponseHeaders;
	
	@ColumnSpec( label = "Input fields", fieldType = FieldType2.CHOICE, output = WidgetType.DROPDOWN)
	public InputFieldsInclusion inputFieldsInclusion;
	
	/* HTTP Options */
	@ColumnSpec( label = "On non-2xx status code:", loading = LoadingMode.LIST)
	public NonSuccessBehavior onNon2xxBehavior;

	@ColumnSpec( label = "Timeout (seconds)", description = "If set, a timeout in seconds will be set on each request.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public Long timeout;
	
	/* Error Handling */
	@ColumnSpec( label = "On timeout or network/protocol error:", loading = LoadingMode.LIST)
	public ErrorBehavior onErrorOrTimeoutBehavior;

	
	private static final String[] defaultResponseHeaderNames;

	// Decodes the default response header names
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 103;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 95;
						break;
					case 3:
						key = 4;
						break;
					case 4:
						key = 119;
						break;
					case 5:
						key = 77;
						break;
					default:
						key = 123;
						break;
				}
				chars[index] = (char) (chars[index] ^ (53 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		defaultResponseHeaderNames = decoded;
	}
	
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(
		Bean obj, NullResultPolicy filterForNested ) {
		
		if( !super.matchesNested(obj, filterForNested) ) {
			return false;
		}
		
		final BatchHttpBlockOptions other = (BatchHttpBlockOptions) obj;
		
		if( ( this.urlField != other.urlField ) && ( urlField == null || other.urlField == null || !urlField.equals(other.urlField) ) ) {
			return false;
		}
		
		if( ( defaultUrl != other.defaultUrl ) && ( defaultUrl == null || other.defaultUrl == null || !defaultUrl.equals(other.defaultUrl) ) ) {
			return false;
		}
		
		if( ( this.methodField != other.methodField ) && ( methodField == null || other.methodField == null || !methodField.equals(other.methodField) ) ) {
			return false;
		}
		if( this.defaultMethod != other.defaultMethod ) {
			return false;
		}
		if( ( this.requestBodyField != other.requestBodyField ) && ( requestBodyField == null || other.requestBodyField == null || !requestBodyField.equals(other.requestBodyField) ) ) {
			return false;
		}
		
		if( ( defaultRequestBody != other.defaultRequestBody ) && ( defaultRequestBody == null || other.defaultRequestBody == null || !defaultRequestBody.equals(other.defaultRequestBody) ) ) {
			return false;
		}
		if( ( requestHeaders != other.requestHeaders ) && ( requestHeaders == null || other.requestHeaders == null || requestHeaders.getClass() != other.requestHeaders.getClass() || !BeanUtils3.getField(requestHeaders,other.requestHeaders,filterForNested) ) ) {
			return false;
		}
		if( ( authentication != other.authentication ) && ( authentication == null || other.authentication == null || authentication.getClass() != other.authentication.getClass() || !BeanUtils3.deepEquals(authentication,other.authentication,filterForNested) ) ) {
			return false;
		}
		
		
		if( this.includeResponseBody != other.includeResponseBody ) {
			return false;
		}
		
		if( ( responseHeaders != other.responseHeaders ) && ( responseHeaders == null || other.responseHeaders == null || responseHeaders.getClass() != other.responseHeaders.getClass() || !BeanUtils3.getField(responseHeaders,other.responseHeaders,filterForNested) ) ) {
			return false;
		}
		
		if( this.includeAllResponseHeaders != other.includeAllResponseHeaders ) {
			return false;
		}
		
		if( this.inputFieldsInclusion != other.inputFieldsInclusion ) {
			return false;
		}
		if( this.onNon2xxBehavior != other.onNon2xxBehavior ) {
			return false;
		}
		if( ( this.timeout != other.timeout ) && ( timeout == null || other.timeout == null || !timeout.equals(other.timeout) ) ) {
			return false;
		}
		if( this.onErrorOrTimeoutBehavior != other.onErrorOrTimeoutBehavior) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent( Bean obj ) {
		
		if( !super.equalsContent( obj ) ) {
			return false;
		}
		
		final BatchHttpBlockOptions other = (BatchHttpBlockOptions) obj;
		
		if( ( this.urlField != other.urlField ) && ( urlField == null || other.urlField == null || !urlField.equals(other.urlField) ) ) {
			return false;
		}
		
		if( ( defaultUrl != other.defaultUrl ) && ( defaultUrl == null || other.defaultUrl == null || !defaultUrl.equals(other.defaultUrl) ) ) {
			return false;
		}
		
		if( ( this.methodField != other.methodField ) && ( methodField == null || other.methodField == null || !methodField.equals(other.methodField) ) ) {
			return false;
		}
		if( this.defaultMethod != other.defaultMethod ) {
			return false;
		}
		if( ( this.requestBodyField != other.requestBodyField ) && ( requestBodyField == null || other.requestBodyField == null || !requestBodyField.equals(other.requestBodyField) ) ) {
			return false;
		}
		if( ( defaultRequestBody != other.defaultRequestBody ) && ( defaultRequestBody == null || other.defaultRequestBody == null || !defaultRequestBody.equals(other.defaultRequestBody) ) ) {
			return false;
		}
		if( ( requestHeaders != other.requestHeaders ) && ( requestHeaders == null || other.requestHeaders == null || requestHeaders.getClass() != other.requestHeaders.getClass() || !BeanUtils3.getField(requestHeaders,other.requestHeaders) ) ) {
			return false;
		}
		if( ( authentication != other.authentication ) && ( authentication == null || other.authentication == null || authentication.getClass() != other.authentication.getClass() || !authentication.equalsContent((Bean)other.authentication) ) ) {
			return false;
		}

		if( this.includeResponseBody != other.includeResponseBody ) {
			return false;
		}
		if( ( responseHeaders != other.responseHeaders ) && ( responseHeaders == null || other.responseHeaders == null || responseHeaders.getClass() != other.responseHeaders.getClass() || !BeanUtils3.getField(responseHeaders,other.responseHeaders) ) ) {
			return false;
		}
		if( this.includeAllResponseHeaders != other.includeAllResponseHeaders ) {
			return false;
		}
		if( this.inputFieldsInclusion != other.inputFieldsInclusion ) {
			return false;
		}
		if( this.onNon2xxBehavior != other.onNon2xxBehavior ) {
			return false;
		}
		if( ( this.timeout != other.timeout ) && ( timeout == null || other.timeout == null || !timeout.equals(other.timeout) ) ) {
			return false;
		}
		if( this.onErrorOrTimeoutBehavior != other.onErrorOrTimeoutBehavior) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		Bean[] beans = ErrorBehavior.getBeans();

		final int prime = 31;
		int result = super.hashCode();
		result = result * prime + ( ( this.urlField == null ) ? 0 : this.urlField.hashCode() );
		result = result * prime + ( ( this.defaultUrl == null ) ? 0 : this.defaultUrl.hashCode() );
		result = result * prime + ( ( this.methodField == null ) ? 0 : this.methodField.hashCode() );
		result = result * prime + ( ( this.defaultMethod == null ) ? 0 : this.defaultMethod.ordinal() );
		result = result * prime + ( ( this.requestBodyField == null ) ? 0 : this.requestBodyField.hashCode() );
		result = result * prime + ( ( this.defaultRequestBody == null ) ? 0 : this.defaultRequestBody.hashCode() );
		result = result * prime + ( ( this.requestHeaders == null ) ? 0 : this.requestHeaders.hashCode() );
		result = result * prime + ( ( this.authentication == null ) ? 0 : this.authentication.hashCode() );
		result = result * prime + ( this.includeResponseBody ? 1231 : 1237 );
		result = result * prime + ( ( this.responseHeaders == null ) ? 0 : this.responseHeaders.hashCode() );
		result = result * prime + ( this.includeAllResponseHeaders ? 1231 : 1237 );
		result = result * prime + ( ( this.inputFieldsInclusion == null ) ? 0 : this.inputFieldsInclusion.ordinal() );
		result = result * prime + ( ( this.onNon2xxBehavior == null ) ? 0 : this.onNon2xxBehavior.ordinal() );
		result = result * prime + ( ( this.timeout == null ) ? 0 : this.timeout.hashCode() );
		result = result * prime + ( ( this.onErrorOrTimeoutBehavior == null ) ? 0 : this.onErrorOrTimeoutBehavior.ordinal() );
		if( beans != null ) {
			Bean.checkNames( new String[5] );
		}
		return result;
	}
	
	public BatchHttpBlockOptions() {
		this.defaultMethod = RequestMethod.GET;
		this.requestHeaders = new ArrayList<>();
		this.authentication = new BatchNoneAuthOptions();
		this.includeResponseBody = true;
		this.responseHeaders = new ArrayList<>(List.of(
			new ResponseHeaderOption(defaultResponseHeaderNames[2]),
			new ResponseHeaderOption(defaultResponseHeaderNames[1]),
			new ResponseHeaderOption(defaultResponseHeaderNames[0])
		));
		this.includeAllResponseHeaders = true;
		this.inputFieldsInclusion = InputFieldsInclusion.NON_REQUEST_FIELDS;
		this.onNon2xxBehavior = NonSuccessBehavior.WARNING;
		this.timeout = null;
		this.onErrorOrTimeoutBehavior = ErrorBehavior.ABORT;
	}

	public BatchHttpBlockOptions(
		// Copy all fields from a bean with the same type
		BatchHttpBlockOptions copyFrom,
		// An unused argument
		ArgumentHolder marker) {
		super( copyFrom, null );
		
		this.urlField = copyFrom.urlField;
		this.defaultUrl = copyFrom.defaultUrl;
		this.methodField = copyFrom.methodField;
		this.defaultMethod = copyFrom.defaultMethod;
		this.requestBodyField = copyFrom.requestBodyField;
		this.defaultRequestBody = copyFrom.defaultRequestBody;
		this.requestHeaders = copyFrom.requestHeaders == null ? null : ListCopier.copy( copyFrom.requestHeaders );
		this.authentication = copyFrom.authentication == null ? null : (BatchHttpAuthOptions)copyFrom.authentication.copy();
		this.includeResponseBody = copyFrom.includeResponseBody;
		this.responseHeaders = copyFrom.responseHeaders == null ? null : ListCopier.copy( copyFrom.responseHeaders );
		this.includeAllResponseHeaders = copyFrom.includeAllResponseHeaders;
		this.inputFieldsInclusion = copyFrom.inputFieldsInclusion;
		this.onNon2xxBehavior = copyFrom.onNon2xxBehavior;
		this.timeout = copyFrom.timeout;
		this.onErrorOrTimeoutBehavior = copyFrom.onErrorOrTimeoutBehavior;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(
		BatchHttpBlockOptions copyFrom ) {
		super.copyFieldsFrom(copyFrom);
		
		this.urlField = copyFrom.urlField;
		this.defaultUrl = copyFrom.defaultUrl;
		this.methodField = copyFrom.methodField;
		this.defaultMethod = copyFrom.defaultMethod;
		this.requestBodyField = copyFrom.requestBodyField;
		this.defaultRequestBody = copyFrom.defaultRequestBody;
		this.requestHeaders = copyFrom.requestHeaders == null ? null : ListCopier.copy( copyFrom.requestHeaders );
		this.authentication = copyFrom.authentication == null ? null : (BatchHttpAuthOptions)copyFrom.authentication.copy();
		this.includeResponseBody = copyFrom.includeResponseBody;
		this.responseHeaders = copyFrom.responseHeaders == null ? null : ListCopier.copy( copyFrom.responseHeaders );
		this.includeAllResponseHeaders = copyFrom.includeAllResponseHeaders;
		this.inputFieldsInclusion = copyFrom.inputFieldsInclusion;
		this.onNon2xxBehavior = copyFrom.onNon2xxBehavior;
		this.timeout = copyFrom.timeout;
		this.onErrorOrTimeoutBehavior = copyFrom.onErrorOrTimeoutBehavior;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BatchHttpBlockOptions( this, null );
	}
}
