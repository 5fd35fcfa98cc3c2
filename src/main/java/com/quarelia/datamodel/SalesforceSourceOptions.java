/*
 * Options for reading from a Salesforce table, either as a whole table or through custom SOQL,
 * with a nested connection bean and a flag for deleted and archived records. The annotations gate
 * table and useCustomSOQL on confirmed, and gate customSOQL on both confirmed and useCustomSOQL.
 * includeDeletedRecords is gated on confirmed plus a connection-method suffix of OAUTH_REST. Copy,
 * comparison and hash each delegate to BlockOptions first and then cover the six fields in
 * declaration order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;

@TypeInfo(group = "DataManagerApi", value = "SalesforceSourceOptions")
public class SalesforceSourceOptions
		extends
			BlockOptions
{
	/**
	 * Unlike its publisher counterpart, this field carries no ColumnSpec. The confirm and table
	 * specs reference it by name, and the includeDeletedRecords condition reads its
	 * connectionMethod path.
	 */
	public SalesforceConnectionOptions connectionOptions;

	@ColumnSpec(type = FieldType2.CONFIRM, manager="salesforce-connection", dependsOn = @DependsOn("connectionOptions"), fieldNames = {"connectionOptions"})
	public boolean confirmed;

	/**
	 * Stays null until set, because no constructor assigns it, and is marked required under the
	 * confirmed condition.
	 */
	@ColumnSpec(label="Table", type=FieldType2.CHOICE, optionsSource="salesforce-tables", dependsOn=@DependsOn("connectionOptions"), required=true, condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE), requirement = @RestRequirementOptions(example = "Select a table"))
	public String table;
	
	/**
	 * Only feeds the conditions on customSOQL; the text in customSOQL is kept, copied and compared
	 * even while this flag is false.
	 */
	@ColumnSpec(label="Use custom SOQL", condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE))
	public boolean useCustomSOQL;

	/**
	 * Carries two IS_TRUE conditions, one on confirmed and one on useCustomSOQL, and is typed CODE
	 * with the text/x-sql mime type.
	 */
	@ColumnSpec(label="Custom SOQL", description = "In OAuth/REST mode, select individual field API names from the selected table. Filters, sorting and LIMIT are supported. Relationship fields, subquery results, aggregates and compound fields are not supported.", type=FieldType2.CODE, mimeType="text/x-sql", condition={@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE),@RestParameter(name = "useCustomSOQL", matchMode = ConditionOperator.IS_TRUE)}, visibility=Visibility.ALL)
	public String customSOQL;

	/**
	 * The second condition matches connectionOptions/connectionMethod by the suffix OAUTH_REST
	 * rather than by an IS_TRUE check.
	 */
	@ColumnSpec(label="Include deleted and archived records", help = "Tick to also include deleted and archived records that Salesforce makes available to the connected user. Leave unticked for standard query results. The selected table and any filters in your custom SOQL still apply.", condition={@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE),@RestParameter(name="connectionOptions/connectionMethod", suffix = "OAUTH_REST")}, visibility=Visibility.ALL)
	public boolean includeDeletedRecords;

	public SalesforceSourceOptions()
	{
		this.connectionOptions = new SalesforceConnectionOptions();
		this.confirmed = false;
		// Explicitly null, which matches the Java default. The fields table, useCustomSOQL and
		// includeDeletedRecords are left at null, false and false.
		this.customSOQL = null;
	}

	/**
	 * Copy constructor for the SalesforceSourceOptions bean.
	 * @see {@link Bean#copy} for more details.
	 */
	public SalesforceSourceOptions(SalesforceSourceOptions copyFrom, CopyMarker marker)
	{
		super(copyFrom, null);

		// The connection bean is recreated so the copy and the source do not share it, while the
		// immutable Strings are shared.
		this.connectionOptions = ((copyFrom.connectionOptions == null) ? null : new SalesforceConnectionOptions(copyFrom.connectionOptions, null));
		this.confirmed = copyFrom.confirmed;
		this.table = copyFrom.table;
		this.useCustomSOQL = copyFrom.useCustomSOQL;
		this.customSOQL = copyFrom.customSOQL;
		this.includeDeletedRecords = copyFrom.includeDeletedRecords;
	}
	
	/**
	 * Copies the fields of another SalesforceSourceOptions bean into this one.
	 * @see {@link Bean#copy} for more details.
	 */
	@BeanMethod
	protected void copyFieldsFrom(SalesforceSourceOptions copyFrom)
	{
		super.copyFieldsFrom(copyFrom);

		this.connectionOptions = ((copyFrom.connectionOptions == null) ? null : new SalesforceConnectionOptions(copyFrom.connectionOptions, null));
		this.confirmed = copyFrom.confirmed;
		this.table = copyFrom.table;
		this.useCustomSOQL = copyFrom.useCustomSOQL;
		this.customSOQL = copyFrom.customSOQL;
		this.includeDeletedRecords = copyFrom.includeDeletedRecords;
	}
	
	@Override
	@BeanMethod
	public Bean copy()
	{
		return new SalesforceSourceOptions(this, null);
	}

	@Override
	@BeanMethod
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
	
		SalesforceSourceOptions other = (SalesforceSourceOptions)obj;
		if (this.connectionOptions != other.connectionOptions) {
			if (this.connectionOptions == null) return false;
			if (other.connectionOptions == null) return false;
			// Nested comparison passes the caller's policy down, whereas equalsContent below uses
			// the nested bean's own equalsContent.
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.connectionOptions, other.connectionOptions, filterForNested)) return false;
		}
		if (this.confirmed != other.confirmed) return false;
		if (this.table != other.table) {
			if (this.table == null) return false;
			if (other.table == null) return false;
			if (!this.table.equals(other.table)) return false;
		}
		if (this.useCustomSOQL != other.useCustomSOQL) return false;
		// Two null scripts match, but null against empty text does not, because equals is only
		// reached when both values are non-null.
		if (this.customSOQL != other.customSOQL) {
			if (this.customSOQL == null) return false;
			if (other.customSOQL == null) return false;
			if (!this.customSOQL.equals(other.customSOQL)) return false;
		}
		if (this.includeDeletedRecords != other.includeDeletedRecords) return false;
	
		return true;
	}
	
	@Override
	@BeanMethod
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
	
		// The cast follows the superclass check, so an obj of another type that passes that check
		// raises ClassCastException.
		SalesforceSourceOptions other = (SalesforceSourceOptions)obj;
		if (this.connectionOptions != other.connectionOptions) {
			if (this.connectionOptions == null) return false;
			if (other.connectionOptions == null) return false;
			if (!this.connectionOptions.equalsContent(other.connectionOptions)) return false;
		}
		if (this.confirmed != other.confirmed) return false;
		if (this.table != other.table) {
			if (this.table == null) return false;
			if (other.table == null) return false;
			if (!this.table.equals(other.table)) return false;
		}
		if (this.useCustomSOQL != other.useCustomSOQL) return false;
		if (this.customSOQL != other.customSOQL) {
			if (this.customSOQL == null) return false;
			if (other.customSOQL == null) return false;
			if (!this.customSOQL.equals(other.customSOQL)) return false;
		}
		if (this.includeDeletedRecords != other.includeDeletedRecords) return false;
	
		return true;
	}
	
	@Override
	@BeanMethod
	public int hashCode() {
		int hash = super.hashCode();
		final int prime = 31;
		hash = prime * hash + ((this.connectionOptions == null) ? 0 : this.connectionOptions.hashCode());
		hash = prime * hash + (this.confirmed ? 1231 : 1237);
		hash = prime * hash + ((this.table == null) ? 0 : this.table.hashCode());
		hash = prime * hash + (this.useCustomSOQL ? 1231 : 1237);
		// Each String adds its hashCode, or 0 when null. Null and the empty string therefore both
		// add 0 and collide here, although equalsContent tells them apart.
		hash = prime * hash + ((this.customSOQL == null) ? 0 : this.customSOQL.hashCode());
		hash = prime * hash + (this.includeDeletedRecords ? 1231 : 1237);
		return hash;
	}
}
