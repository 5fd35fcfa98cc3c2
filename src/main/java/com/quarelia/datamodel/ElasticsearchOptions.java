/*
 * Describes where to reach an Elasticsearch server and how to query it: connection fields, two
 * pluggable authentication beans, a boolean query bean and a switch for parsing results. The class
 * annotations group these fields, and paths into the nested beans, into the Connection,
 * Authentication, Query and Advanced sections of the REST description. Equality, hashing and
 * copying each handle the fields in the same declared order after the superclass. The filtered
 * comparison sends nested beans through BeanUtils3.nestedEquals, and the plain one uses each
 * bean's fieldsEqual. Copies deep-copy every nested bean, so the copy and its source share no
 * mutable settings.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;

@TypeInfo(group="DataManagerApi",value="ElasticSearchOptions",description="Elasticsearch")
@RestApiSpec({
	// Each RestApiTypeDoc groups parameters together; slash-separated values such as
	// authenticationOptions/passwordOptions/username point at fields inside the nested beans, and
	// those entries are marked read-only.
	@ApiInfo(name="Connection", value={
		@RestApiTypeDoc(params={
			@RestMethodOptions("host"),
			@RestMethodOptions("port"),
			@RestMethodOptions("useHttps")	
		}),
		@RestApiTypeDoc(params={
			@RestMethodOptions("index"),
			@RestMethodOptions("type")	
		})
	}),
	@ApiInfo(name="Authentication", value={
			@RestApiTypeDoc(params={
				@RestMethodOptions("authenticationOptions"),
				@RestMethodOptions(value="authenticationOptions/passwordOptions/username",readOnly=true),
				@RestMethodOptions(value="authenticationOptions/passwordOptions/password",readOnly=true)
			}),
			@RestApiTypeDoc(params={
					@RestMethodOptions("pkiAuthenticationOptions")
			}),
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="pkiAuthenticationOptions/keyStorePath/_location",readOnly=true),
					@RestMethodOptions(value="pkiAuthenticationOptions/keyStorePassword",readOnly=true),
					@RestMethodOptions(value="pkiAuthenticationOptions/keyPassword",readOnly=true)
			})
		}),
	@ApiInfo(name="Query", value={
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="queryOptions/must",readOnly=true)
			}),
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="queryOptions/mustNot",readOnly=true)
			}),
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="queryOptions/scoreResults",readOnly=true)
			}),
			@RestApiTypeDoc(params={
					@RestMethodOptions(value="queryOptions/allFields",readOnly=true),
					@RestMethodOptions(value="queryOptions/selectedFields",readOnly=true)
			})
	}),
	@ApiInfo(name="Advanced", value={
			@RestApiTypeDoc(params={
					@RestMethodOptions("parseResults")
			})
	})
})
public class ElasticsearchOptions extends BlockOptions {

	@ColumnSpec(order = 1,
			fieldType = FieldType2.TEXT,
			requirement = @RestRequirementOptions(hint="Enter host"),
			label = "Host",
			description = "The host where elasticsearch is running")
	public String host;

	@ColumnSpec(order = 2,
			fieldType = FieldType2.TEXT,
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY, hint="Enter Index"),
			label = "Index name",
			description = "The elasticsearch index name")
	public String index;

	@ColumnSpec(order = 3,
			fieldType = FieldType2.TEXT,
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL, hint="Enter type"),
			label = "Type name",
			description = "Optional type name within the index (deprecated)")
	public String type;

	// The initializer gives 443 whatever useHttps holds; this class itself never changes the port
	// when HTTPS is switched off.
	@ColumnSpec(order = 4,
			fieldType = FieldType2.NUMBER,
			requirement = @RestRequirementOptions(hint="Enter port number"),
			label = "Port",
			description = "Insert the port number for the Elasticsearch instance. By default 443 when using https, 9200 when not")
	public int port = 443;


	@ColumnSpec(order = 5,
			fieldType = FieldType2.BOOLEAN,
			label = "Use HTTPS",
			description = "Use secure HTTPS protocol to communicate with the Elasticsearch server")
	public boolean useHttps = true;

	// Starts as NoAuthenticationOptions, so a fresh instance carries a non-null bean; the listed
	// classes are the alternatives offered for this field.
	@ColumnSpec(visibility=Visibility.ALL,
			label = "User authentication")
	@RestFieldOptions(value = {
			NoAuthenticationOptions.class,
			BasicAuthenticationOptions.class,
	})
	public AuthenticationOptions authenticationOptions = new NoAuthenticationOptions();

	// Starts as NoPKIAuthenticationOptions, with the keystore-based class as the only listed
	// alternative.
	@ColumnSpec(visibility=Visibility.ALL,
			label = "Public key infrastructure authentication",
			description = "Use Public Key Infrastructure (PKI) certificates to authenticate users in Elasticsearch")
	@RestFieldOptions(value = {
			NoPKIAuthenticationOptions.class,
			KeyStorePKIAuthenticationOptions.class
	})
	public PKIAuthenticationOptions pkiAuthenticationOptions = new NoPKIAuthenticationOptions();
	
	// Unlike the two authentication fields, this field lists no alternative classes, and neither
	// comparison checks its concrete class.
	@ColumnSpec(visibility=Visibility.ALL,
			label = "Elasticsearch query options", 
		    advanced=true)
	public BoolQuerySearchOptions queryOptions = new BoolQuerySearchOptions();

	@ColumnSpec(order = 6,
			fieldType = FieldType2.BOOLEAN,
			label = "Parse results",
			description = "If ticked, values will be parsed according to their types. If unticked, every value will be treated as text.")
	public boolean parseResults = true;

	public ElasticsearchOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.fieldsEqualFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException when obj is not an ElasticsearchOptions.
		ElasticsearchOptions other = (ElasticsearchOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (index != other.index && (index == null || other.index == null || !index.equals(other.index))) {
			return false;
		}
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		// Primitive fields compare directly and have no null case.
		if (port != other.port) {
			return false;
		}
		if (useHttps != other.useHttps) {
			return false;
		}
		// nested beans must be of the same concrete class before their fields are compared
		if (authenticationOptions != other.authenticationOptions && (authenticationOptions == null
				|| other.authenticationOptions == null
				|| authenticationOptions.getClass() != other.authenticationOptions.getClass()
				|| !BeanUtils3.nestedEquals(authenticationOptions, other.authenticationOptions, filterForNested))) {
			return false;
		}
		if (pkiAuthenticationOptions != other.pkiAuthenticationOptions && (pkiAuthenticationOptions == null
				|| other.pkiAuthenticationOptions == null
				|| pkiAuthenticationOptions.getClass() != other.pkiAuthenticationOptions.getClass()
				|| !BeanUtils3.nestedEquals(pkiAuthenticationOptions, other.pkiAuthenticationOptions, filterForNested))) {
			return false;
		}
		// Only the reference, a null on either side and nestedEquals decide here; a subclass
		// instance on one side is not rejected by its class alone.
		if (queryOptions != other.queryOptions && (queryOptions == null || other.queryOptions == null
				|| !BeanUtils3.nestedEquals(queryOptions, other.queryOptions, filterForNested))) {
			return false;
		}
		if (parseResults != other.parseResults) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		if (!super.fieldsEqual(obj)) {
			return false;
		}
		ElasticsearchOptions other = (ElasticsearchOptions) obj;
		if (host != other.host && (host == null || other.host == null || !host.equals(other.host))) {
			return false;
		}
		if (index != other.index && (index == null || other.index == null || !index.equals(other.index))) {
			return false;
		}
		if (type != other.type && (type == null || other.type == null || !type.equals(other.type))) {
			return false;
		}
		if (port != other.port) {
			return false;
		}
		if (useHttps != other.useHttps) {
			return false;
		}
		if (authenticationOptions != other.authenticationOptions && (authenticationOptions == null
				|| other.authenticationOptions == null
				|| authenticationOptions.getClass() != other.authenticationOptions.getClass()
				|| !authenticationOptions.fieldsEqual(other.authenticationOptions))) {
			return false;
		}
		if (pkiAuthenticationOptions != other.pkiAuthenticationOptions && (pkiAuthenticationOptions == null
				|| other.pkiAuthenticationOptions == null
				|| pkiAuthenticationOptions.getClass() != other.pkiAuthenticationOptions.getClass()
				|| !pkiAuthenticationOptions.fieldsEqual(other.pkiAuthenticationOptions))) {
			return false;
		}
		if (queryOptions != other.queryOptions && (queryOptions == null || other.queryOptions == null
				|| !queryOptions.fieldsEqual(other.queryOptions))) {
			return false;
		}
		if (parseResults != other.parseResults) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Each field is folded in as running hash times 31 plus its own hash, where a null counts
		// as 0, port adds its int value and each boolean adds 1231 for true or 1237 for false; for
		// example, parseResults true adds 1231 at the last step after everything before it is
		// multiplied by 31.
		return ((((((((super.hashCode() * 31 + (host == null ? 0 : host.hashCode())) * 31
				+ (index == null ? 0 : index.hashCode())) * 31 + (type == null ? 0 : type.hashCode())) * 31 + port) * 31
				+ (useHttps ? 1231 : 1237)) * 31
				+ (authenticationOptions == null ? 0 : authenticationOptions.hashCode())) * 31
				+ (pkiAuthenticationOptions == null ? 0 : pkiAuthenticationOptions.hashCode())) * 31
				+ (queryOptions == null ? 0 : queryOptions.hashCode())) * 31 + (parseResults ? 1231 : 1237);
	}

	// deep copy constructor; the marker argument only distinguishes the signature
	public ElasticsearchOptions(ElasticsearchOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		host = copyFrom.host;
		index = copyFrom.index;
		type = copyFrom.type;
		port = copyFrom.port;
		useHttps = copyFrom.useHttps;
		// deepCopy is declared to return Bean, so its result is cast back; a deepCopy returning an
		// unrelated type would throw ClassCastException here.
		authenticationOptions = (AuthenticationOptions) (copyFrom.authenticationOptions == null ? null
				: copyFrom.authenticationOptions.deepCopy());
		pkiAuthenticationOptions = (PKIAuthenticationOptions) (copyFrom.pkiAuthenticationOptions == null ? null
				: copyFrom.pkiAuthenticationOptions.deepCopy());
		// The query bean is copied through the BoolQuerySearchOptions copy constructor rather than
		// deepCopy, so the copy is always of exactly that class.
		queryOptions = copyFrom.queryOptions == null ? null : new BoolQuerySearchOptions(copyFrom.queryOptions, null);
		parseResults = copyFrom.parseResults;
	}

	@MethodAnnotation
	protected void assignFrom(ElasticsearchOptions copyFrom) {
		// Overwrites every field in place by the same rules as the copy constructor, so nested
		// beans that this instance held before the call are replaced rather than edited.
		super.assignFrom(copyFrom);
		host = copyFrom.host;
		index = copyFrom.index;
		type = copyFrom.type;
		port = copyFrom.port;
		useHttps = copyFrom.useHttps;
		authenticationOptions = (AuthenticationOptions) (copyFrom.authenticationOptions == null ? null
				: copyFrom.authenticationOptions.deepCopy());
		pkiAuthenticationOptions = (PKIAuthenticationOptions) (copyFrom.pkiAuthenticationOptions == null ? null
				: copyFrom.pkiAuthenticationOptions.deepCopy());
		queryOptions = copyFrom.queryOptions == null ? null : new BoolQuerySearchOptions(copyFrom.queryOptions, null);
		parseResults = copyFrom.parseResults;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		// The null marker only selects the copy constructor, which deep-copies all nested beans.
		return new ElasticsearchOptions(this, null);
	}

}
