/*
 * Options for publishing data to a Salesforce table, made of a nested connection bean, a table
 * name, a publish method, a null-handling flag and two acknowledgement flags. The ColumnSpec
 * annotations make table, publishMethod, injectNulls and userReadDisclaimer2 conditional on
 * confirmed being true, and make confirmed and table depend on connectionOptions. As in the other
 * option beans, copying, comparison and hashing run the BlockOptions step first and then walk the
 * fields in declaration order.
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

@TypeInfo(group = "DataManagerApi", value = "SalesforcePublisherOptions")
public class SalesforcePublisherOptions
		extends
			BlockOptions
{
	/**
	 * Marked hidden, yet the confirm and table specs depend on this field. It is deep-copied and
	 * compared as a nested bean below.
	 */
	@ColumnSpec(hidden=true)
	public SalesforceConnectionOptions connectionOptions;

	/**
	 * Typed CONFIRM with a manager name and bound to connectionOptions. It defaults to false,
	 * which leaves every field conditioned on it with its IS_TRUE condition unmet.
	 */
	@ColumnSpec(type = FieldType2.CONFIRM, manager="salesforce-connection", dependsOn = @DependsOn("connectionOptions"), fieldNames = {"connectionOptions"})
	public boolean confirmed;

	/**
	 * Required, and filled from the salesforce-tables options source. It stays null until set,
	 * because no constructor assigns it.
	 */
	@ColumnSpec(label="Table", type=FieldType2.CHOICE, optionsSource="salesforce-tables", dependsOn = @DependsOn("connectionOptions"), required=true, condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE), requirement=@RestRequirementOptions(example="Select a table"))
	public String table;
	
	/**
	 * Defaults to APPEND in the no-argument constructor. The help text describes batching and a
	 * non-atomic Replace, but this bean only stores the chosen value.
	 */
	@ColumnSpec(label="Publish method", help="With OAuth, Append creates new records and Update requires a Salesforce Id column. Supply only the fields to write, using their API names. OAuth Replace first validates and stages the input, then deletes all existing records visible to the connected user in the selected table and inserts the input as new records with new IDs. Empty input is rejected. Deletion can affect related records. Replace is not atomic: a later failure can leave the table empty or partially replaced. Back up the data and stop other writers before replacing it. Each batch contains up to 200 rows and is saved only if every row succeeds. Earlier successful batches remain saved if a later batch fails. Check the target before repeating an interrupted publish, especially Append.", condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE))
	public PublishMethod publishMethod;
	
	@ColumnSpec(label="Overwrite remote values with nulls", help="If ticked, nulls in your source data will explicitly nullify target cells in Salesforce. If unticked (default), nulls in the source data will not overwrite target cells; the existing values in Salesforce will be preserved.", condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE))
	public boolean injectNulls;

	/**
	 * Its fieldNames tie this acknowledgement to the connection, table, method and null-handling
	 * fields. It starts false and is copied and compared like the others.
	 */
	@ColumnSpec(label="Warning: Some of the fields in the Salesforce table you are publishing to may be linked to fields in other tables. If you update/append the data these links may be lost. If you replace the data this may also have the knock-on effect of deleting depending rows in other tables. If you are unsure then please contact us before publishing. Click on the checkbox below to acknowledge that you have read and understood this warning. We advise that you test publishing on a temporary/copy of the table before publishing to live data. If you spot any issues, contact us immediately.", fieldNames = {"connectionOptions", "table", "publishMethod", "injectNulls"}, condition=@RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE))
	public boolean userReadDisclaimer2;

	/**
	 * The fields table, injectNulls and userReadDisclaimer2 keep their Java defaults of null,
	 * false and false.
	 */
	public SalesforcePublisherOptions()
	{
		this.connectionOptions = new SalesforceConnectionOptions();
		this.confirmed = false;
		this.publishMethod = PublishMethod.APPEND;
	}

	/**
	 * Copy constructor for the SalesforcePublisherOptions bean.
	 * @see {@link Bean#copy} for more details.
	 */
	public SalesforcePublisherOptions(SalesforcePublisherOptions copyFrom, CopyMarker marker)
	{
		super(copyFrom, null);

		// Only connectionOptions is deep-copied. Table is an immutable String and publishMethod an
		// enum constant, so the copy and the source can share those references without one
		// affecting the other.
		this.connectionOptions = ((copyFrom.connectionOptions == null) ? null : new SalesforceConnectionOptions(copyFrom.connectionOptions, null));
		this.confirmed = copyFrom.confirmed;
		this.table = copyFrom.table;
		this.publishMethod = copyFrom.publishMethod;
		this.injectNulls = copyFrom.injectNulls;
		this.userReadDisclaimer2 = copyFrom.userReadDisclaimer2;
	}
	
	/**
	 * Copies the fields of another SalesforcePublisherOptions bean into this one.
	 * @see {@link Bean#copy} for more details.
	 */
	@BeanMethod
	protected void copyFieldsFrom(SalesforcePublisherOptions copyFrom)
	{
		super.copyFieldsFrom(copyFrom);

		// Replaces the receiver's connection bean with a fresh copy instead of mutating the
		// existing one, so any other holder of the old object is unaffected.
		this.connectionOptions = ((copyFrom.connectionOptions == null) ? null : new SalesforceConnectionOptions(copyFrom.connectionOptions, null));
		this.confirmed = copyFrom.confirmed;
		this.table = copyFrom.table;
		this.publishMethod = copyFrom.publishMethod;
		this.injectNulls = copyFrom.injectNulls;
		this.userReadDisclaimer2 = copyFrom.userReadDisclaimer2;
	}

	@Override
	@BeanMethod
	public Bean copy()
	{
		return new SalesforcePublisherOptions(this, null);
	}
	
	@Override
	@BeanMethod
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
	
		SalesforcePublisherOptions other = (SalesforcePublisherOptions)obj;
		if (this.connectionOptions != other.connectionOptions) {
			if (this.connectionOptions == null) return false;
			if (other.connectionOptions == null) return false;
			if (!com.quarelia.bean.BeanUtils3.equalsNested(this.connectionOptions, other.connectionOptions, filterForNested)) return false;
		}
		if (this.confirmed != other.confirmed) return false;
		// Strings follow the same null pattern as the nested bean and then use equals, so equal
		// text held in different String objects still matches.
		if (this.table != other.table) {
			if (this.table == null) return false;
			if (other.table == null) return false;
			if (!this.table.equals(other.table)) return false;
		}
		// Enum constants are singletons, so comparing references is enough here.
		if (this.publishMethod != other.publishMethod) return false;
		if (this.injectNulls != other.injectNulls) return false;
		if (this.userReadDisclaimer2 != other.userReadDisclaimer2) return false;
	
		return true;
	}
	
	@Override
	@BeanMethod
	public boolean equalsContent(Bean obj) {
		if (!super.equalsContent(obj)) return false;
	
		SalesforcePublisherOptions other = (SalesforcePublisherOptions)obj;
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
		if (this.publishMethod != other.publishMethod) return false;
		if (this.injectNulls != other.injectNulls) return false;
		if (this.userReadDisclaimer2 != other.userReadDisclaimer2) return false;
	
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
		// Uses the ordinal rather than Enum.hashCode, which is identity-based and can vary between
		// JVM runs. The ordinal is stable across runs but changes if the enum constants are
		// reordered.
		hash = prime * hash + ((this.publishMethod == null) ? 0 : this.publishMethod.ordinal());
		hash = prime * hash + (this.injectNulls ? 1231 : 1237);
		hash = prime * hash + (this.userReadDisclaimer2 ? 1231 : 1237);
		return hash;
	}
}
