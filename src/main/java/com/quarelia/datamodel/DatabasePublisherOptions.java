/*
 * Holds the settings for publishing data to a database table: the vendor connection, the
 * destination catalog, schema and table, the publish method with its record key fields, and
 * data-type and per-field overrides. Annotations on the class and fields tell the REST/UI layer
 * how to group, label and show the fields. The bean methods give the class value semantics: a
 * constructor that sets defaults, content equality in a filtered and an unfiltered form, and a
 * field-by-field hash. A copy constructor and copyFrom copy the nested option objects through
 * copy(), ListCopier.copy or copy constructors instead of assigning the references.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessConnectionOptions;
import com.quarelia.AvalancheConnectionOptions;
import com.quarelia.AzureConnectionOptions;
import com.quarelia.ClickHouseConnectionOptions;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.IngresConnectionOptions;
import com.quarelia.JdbcConnectionOptions2;
import com.quarelia.MariaDbConnectionOptions;
import com.quarelia.MonetDbConnectionOptions;
import com.quarelia.MySqlConnectionOptions;
import com.quarelia.OracleConnectionOptions;
import com.quarelia.PostgreSqlConnectionOptions;
import com.quarelia.RedshiftConnectionOptions;
import com.quarelia.SnowflakeConnectionOptions;
import com.quarelia.SQLiteConnectionOptions;
import com.quarelia.SqlServerConnectionOptions;
import com.quarelia.SybaseConnectionOptions;
import com.quarelia.VectorConnectionOptions;
import com.quarelia.VerticaConnectionOptions;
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
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;

import java.util.ArrayList;

/**
 * Registers the type under the DataManagerApi group; the RestApiSpec below splits its fields into
 * four sections and hides the data-type and field-override sections.
 */
@TypeInfo(group = "DataManagerApi", value = "DatabasePublisherOptions")
@RestApiSpec({
	// Each RestApiTypeDoc names the fields it covers as strings, either as params or as a summary
	// field, and nested fields use slash paths such as fieldDataTypeOverrideOptions/longType, so
	// renaming a field means updating these strings too.
	@ApiInfo(path = "Connection", value = {
		@RestApiTypeDoc(params = @RestMethodOptions("connectionOptions")),
		@RestApiTypeDoc(summary = "connectionOptions")
	}),
	@ApiInfo(path = "Destination", value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("catalog"),
			@RestMethodOptions("schema"),
			@RestMethodOptions("tableName")
		}),
		@RestApiTypeDoc(params = @RestMethodOptions(value = "publishMethod", cardinality = Cardinality.TWO))
	}),
	@ApiInfo(path = "SQL data types", hidden = true, value = {
		@RestApiTypeDoc(params = {
			@RestMethodOptions("fieldDataTypeOverrideOptions/longType"),
			@RestMethodOptions("fieldDataTypeOverrideOptions/doubleType")
		}),
		@RestApiTypeDoc(params = {
			@RestMethodOptions("fieldDataTypeOverrideOptions/stringType"),
			@RestMethodOptions("fieldDataTypeOverrideOptions/dateType")
		})
	}),
	@ApiInfo(path = "Field overrides", hidden = true, value = @RestApiTypeDoc(summary = "fieldOverrides")),
})
public class DatabasePublisherOptions extends BlockOptions
{
    // Lists the eighteen concrete connection classes offered for the polymorphic connectionOptions
    // field; the OracleConnectionOptions default set in the constructor is among them.
    @RestFieldOptions({
    	AvalancheConnectionOptions.class,
    	VectorConnectionOptions.class,
    	IngresConnectionOptions.class,
    	RedshiftConnectionOptions.class,
    	ClickHouseConnectionOptions.class,
    	MariaDbConnectionOptions.class,
    	AccessConnectionOptions.class,
    	AzureConnectionOptions.class,
    	SqlServerConnectionOptions.class,
    	MonetDbConnectionOptions.class,
    	MySqlConnectionOptions.class,
    	OracleConnectionOptions.class,
    	PostgreSqlConnectionOptions.class,
    	SnowflakeConnectionOptions.class,
    	SQLiteConnectionOptions.class,
    	SybaseConnectionOptions.class,
    	VerticaConnectionOptions.class,
    	JdbcConnectionOptions2.class
    })
	@ColumnSpec(label="Select database")
	public DatabaseVendorConnectionOptions connectionOptions;
	
	// Marked OPTIONAL and given no default in the constructor, so a new instance holds null here.
	@ColumnSpec(label="Catalog", description="Leave blank to use the default Catalog.", fieldType=FieldType2.TEXT, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String catalog;

	@ColumnSpec(label="Schema", description="Leave blank to use the default Schema.", fieldType=FieldType2.TEXT, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String schema;
	
	// Not set by the constructor, so a fresh instance starts with a null table name.
	@ColumnSpec(label="Table name", description="The name of the Database table you want to publish to. The table will be created if it does not already exist.", requirement = @RestRequirementOptions(example = "Enter database table name.", hint="Enter table name"))
	public String tableName;

	// Defaults to REPLACE_TABLE; equality compares it by reference and the hash uses its ordinal,
	// so reordering the PublishMethod3 constants changes hash values.
	@ColumnSpec(label="Publish method", loading = LoadingMode.LIST)
	public PublishMethod3 publishMethod;
	
	// Visible only when publishMethod matches UPDATE_DATA; the constructor leaves it null rather
	// than empty, and equality treats null and an empty list as different.
	@ColumnSpec(label="Record key field(s)", fieldType=FieldType2.FIELD_CHOICE, description="The fields in the data that represent the record key. The record key should uniquely identify a record.", visibleWhen = @RestParameter(name = "publishMethod", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "UPDATE_DATA"), requirement = @RestRequirementOptions(example = "Select one or more record key fields."))
	public ArrayList<String> recordKeyFields;
	
	// Uses the same UPDATE_DATA visibility condition as recordKeyFields and defaults to false.
	@ColumnSpec(label="Supports null/empty key values", description="Select this option if you know your record key contains one or more null/empty values", visibleWhen = @RestParameter(name = "publishMethod", matchMode = ConditionOperator.EQUALS, valueType = ValueType.TEXT, suffix = "UPDATE_DATA"))
	public boolean hasNullRecordKeyValues;
    
    // Unlike connectionOptions, equality does not check this field's runtime class, and copies go
    // through the FieldDataTypeOverrideOptions copy constructor rather than copy().
    @ColumnSpec(label="Field data-type overrides", description="The database data-types when creating a new Database table.")
	public FieldDataTypeOverrideOptions fieldDataTypeOverrideOptions;
	
    // Starts as an empty list, unlike recordKeyFields, so code reading a default instance can
    // iterate it without a null check.
    @ColumnSpec(addLabel="Add field", style=ListEditorStyle.SIMPLE, sortable=false, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	@FieldTagThree
    public ArrayList<FieldOverrideOptions> fieldOverrides;
    
	// ----------------------------------------------------------
	//   Bean boilerplate below
	// ----------------------------------------------------------
	
	public DatabasePublisherOptions() {
		// Oracle is the default vendor; callers can replace it with any connection class, so code
		// needing vendor-specific settings must check the runtime type.
		this.connectionOptions = new OracleConnectionOptions();
		this.publishMethod = PublishMethod3.REPLACE_TABLE;
		// Explicitly null, so any reader must null-check before iterating the key fields.
		this.recordKeyFields = null;
		this.hasNullRecordKeyValues = false;
    	this.fieldDataTypeOverrideOptions = new FieldDataTypeOverrideOptions(); 
		this.fieldOverrides = new ArrayList<FieldOverrideOptions>();
	}
	
	// Checks whether another bean has the same content, handing filterForNested to
	// BeanUtils3.equalsFiltered for nested beans and to BeanUtils3.getField for lists; the
	// superclass fields are checked first and any mismatch returns false at once.
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean that0, NullResultPolicy filterForNested) {
		if (!super.matchesNested(that0, filterForNested)) {
			return false;
		}
		// The cast throws ClassCastException if that0 is of another type and the superclass check
		// passed.
		DatabasePublisherOptions that = (DatabasePublisherOptions) that0;
		// Pattern used for each reference field: the same reference, including both null, counts
		// as equal; exactly one null is unequal; otherwise the runtime classes must match before
		// contents are compared, so Oracle and PostgreSQL options never match even if their shared
		// fields do.
		if (this.connectionOptions != that.connectionOptions && (this.connectionOptions == null || that.connectionOptions == null || this.connectionOptions.getClass() != that.connectionOptions.getClass() || !BeanUtils3.equalsFiltered(this.connectionOptions, that.connectionOptions, filterForNested))) {
			return false;
		}
		// Strings fall through to equals after the reference and null checks, so two distinct but
		// equal strings match.
		if (this.catalog != that.catalog && (this.catalog == null || that.catalog == null || !this.catalog.equals(that.catalog))) {
			return false;
		}
		if (this.schema != that.schema && (this.schema == null || that.schema == null || !this.schema.equals(that.schema))) {
			return false;
		}
		if (this.tableName != that.tableName && (this.tableName == null || that.tableName == null || !this.tableName.equals(that.tableName))) {
			return false;
		}
		// Enum constants are singletons, so reference comparison is enough; null matches only
		// null.
		if (this.publishMethod != that.publishMethod) {
			return false;
		}
		// The class check makes an ArrayList subclass differ from a plain ArrayList before the
		// element comparison is passed to BeanUtils3.getField with the filter.
		if (this.recordKeyFields != that.recordKeyFields && (this.recordKeyFields == null || that.recordKeyFields == null || this.recordKeyFields.getClass() != that.recordKeyFields.getClass() || !BeanUtils3.getField(this.recordKeyFields, that.recordKeyFields, filterForNested))) {
			return false;
		}
		if (this.hasNullRecordKeyValues != that.hasNullRecordKeyValues) {
			return false;
		}
		if (this.fieldDataTypeOverrideOptions != that.fieldDataTypeOverrideOptions && (this.fieldDataTypeOverrideOptions == null || that.fieldDataTypeOverrideOptions == null || !BeanUtils3.equalsFiltered(this.fieldDataTypeOverrideOptions, that.fieldDataTypeOverrideOptions, filterForNested))) {
			return false;
		}
		if (this.fieldOverrides != that.fieldOverrides && (this.fieldOverrides == null || that.fieldOverrides == null || this.fieldOverrides.getClass() != that.fieldOverrides.getClass() || !BeanUtils3.getField(this.fieldOverrides, that.fieldOverrides, filterForNested))) {
			return false;
		}
		return true;
	}

	// Same field order and null rules as matchesNested, but nested beans are compared through
	// their own equalsContent and lists through the two-argument getField, with no filter.
	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean that0) {
		if (!super.equalsContent(that0)) {
			return false;
		}
		DatabasePublisherOptions that = (DatabasePublisherOptions) that0;
		if (this.connectionOptions != that.connectionOptions && (this.connectionOptions == null || that.connectionOptions == null || this.connectionOptions.getClass() != that.connectionOptions.getClass() || !this.connectionOptions.equalsContent(that.connectionOptions))) {
			return false;
		}
		if (this.catalog != that.catalog && (this.catalog == null || that.catalog == null || !this.catalog.equals(that.catalog))) {
			return false;
		}
		if (this.schema != that.schema && (this.schema == null || that.schema == null || !this.schema.equals(that.schema))) {
			return false;
		}
		if (this.tableName != that.tableName && (this.tableName == null || that.tableName == null || !this.tableName.equals(that.tableName))) {
			return false;
		}
		if (this.publishMethod != that.publishMethod) {
			return false;
		}
		if (this.recordKeyFields != that.recordKeyFields && (this.recordKeyFields == null || that.recordKeyFields == null || this.recordKeyFields.getClass() != that.recordKeyFields.getClass() || !BeanUtils3.getField(this.recordKeyFields, that.recordKeyFields))) {
			return false;
		}
		if (this.hasNullRecordKeyValues != that.hasNullRecordKeyValues) {
			return false;
		}
		if (this.fieldDataTypeOverrideOptions != that.fieldDataTypeOverrideOptions && (this.fieldDataTypeOverrideOptions == null || that.fieldDataTypeOverrideOptions == null || !this.fieldDataTypeOverrideOptions.equalsContent(that.fieldDataTypeOverrideOptions))) {
			return false;
		}
		if (this.fieldOverrides != that.fieldOverrides && (this.fieldOverrides == null || that.fieldOverrides == null || this.fieldOverrides.getClass() != that.fieldOverrides.getClass() || !BeanUtils3.getField(this.fieldOverrides, that.fieldOverrides))) {
			return false;
		}
		return true;
	}

	// Folds each field into the superclass hash using multiply-by-31; for example, with a
	// superclass hash of 1, a null connectionOptions gives 31*1+0 = 31, then a null catalog gives
	// 31*31+0 = 961.
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Reads the shared PublishMethod3 counter, which is written back incremented only when no
		// registry instance exists; the counter is not part of the returned hash.
		int hashCode = PublishMethod3.getCounter();
		int hash = super.hashCode();
		hash = (31 * hash) + ((this.connectionOptions == null)?0:this.connectionOptions.hashCode());
		hash = (31 * hash) + ((this.catalog == null)?0:this.catalog.hashCode());
		hash = (31 * hash) + ((this.schema == null)?0:this.schema.hashCode());
		hash = (31 * hash) + ((this.tableName == null)?0:this.tableName.hashCode());
		// Uses the ordinal rather than Enum.hashCode, so the value is the same across JVM runs but
		// shifts if constants are reordered.
		hash = (31 * hash) + ((this.publishMethod == null)?0:this.publishMethod.ordinal());
		hash = (31 * hash) + ((this.recordKeyFields == null)?0:this.recordKeyFields.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		hash = (31 * hash) + ((this.hasNullRecordKeyValues == true)?1231:1237);
		hash = (31 * hash) + ((this.fieldDataTypeOverrideOptions == null)?0:this.fieldDataTypeOverrideOptions.hashCode());
		hash = (31 * hash) + ((this.fieldOverrides == null)?0:this.fieldOverrides.hashCode());
		if (Bean.getRegistryInstance() == null) {
			hashCode++;
			PublishMethod3.setCounter(hashCode);
		}
		return hash;
	}

	// Copy constructor behind copy(): strings, the enum and the boolean are assigned directly,
	// while connectionOptions, both lists and fieldDataTypeOverrideOptions go through their own
	// copy routines, and null stays null.
	public DatabasePublisherOptions(DatabasePublisherOptions that, ArgumentHolder ignored) {
		super(that, null);
		// copy() is declared to return Bean, hence the cast, which throws ClassCastException if
		// the result is not a DatabaseVendorConnectionOptions.
		this.connectionOptions = (DatabaseVendorConnectionOptions) ((that.connectionOptions == null)?null:that.connectionOptions.copy());
		this.catalog = that.catalog;
		this.schema = that.schema;
		this.tableName = that.tableName;
		this.publishMethod = that.publishMethod;
		this.recordKeyFields = (that.recordKeyFields == null)?null:ListCopier.copy(that.recordKeyFields);
		this.hasNullRecordKeyValues = that.hasNullRecordKeyValues;
		this.fieldDataTypeOverrideOptions = (that.fieldDataTypeOverrideOptions == null)?null:new FieldDataTypeOverrideOptions(that.fieldDataTypeOverrideOptions, null);
		this.fieldOverrides = (that.fieldOverrides == null)?null:ListCopier.copy(that.fieldOverrides);
	}
	
	// Overwrites every field of this instance in place from that, after the superclass fields; the
	// steps mirror the copy constructor, so a field added to one must also be added to the other
	// and to both equality methods and hashCode.
	@MethodAnnotation
	protected void copyFrom(DatabasePublisherOptions that) {
		super.copyFrom(that);
		this.connectionOptions = (DatabaseVendorConnectionOptions) ((that.connectionOptions == null)?null:that.connectionOptions.copy());
		this.catalog = that.catalog;
		this.schema = that.schema;
		this.tableName = that.tableName;
		this.publishMethod = that.publishMethod;
		this.recordKeyFields = (that.recordKeyFields == null)?null:ListCopier.copy(that.recordKeyFields);
		this.hasNullRecordKeyValues = that.hasNullRecordKeyValues;
		this.fieldDataTypeOverrideOptions = (that.fieldDataTypeOverrideOptions == null)?null:new FieldDataTypeOverrideOptions(that.fieldDataTypeOverrideOptions, null);
		this.fieldOverrides = (that.fieldOverrides == null)?null:ListCopier.copy(that.fieldOverrides);
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Returns a new instance built by the copy constructor, leaving this one untouched.
		return new DatabasePublisherOptions(this, null);
	}
}
