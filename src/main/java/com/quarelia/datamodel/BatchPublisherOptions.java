/*
 * Holds the settings for a batch output block: a flag that chooses whether the batch configuration
 * comes from an upstream block or from a manually edited data table, plus that table. Equality
 * comes in two forms. matchesNested passes a NullResultPolicy into the nested table comparison,
 * and equalsContent compares the nested content directly. Both check the superclass first and then
 * the two fields. Copying goes through the copy constructor, which builds a new DataTableOptions
 * rather than holding the source's instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestApiDescriptor;
import com.quarelia.bean.restapi.RestColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "BatchPublisherOptions")
public class BatchPublisherOptions extends BlockOptions {

	public BatchPublisherOptions() {
		// Defaults to the manual-list choice with no table yet; the REST form shows the table
		// field only while this flag is false.
		this.useUpstreamBlock = false;
		this.dataTableOptions = null;
	}

	@RestColumnSpec(label = "Batch output configuration", type = FieldType2.CHOICE, options = {
			@RestApiDescriptor(example = "Use configuration from a manual list", name = "Use a table below to enter the batch configuration. See the instructions tab for help with the necessary fields and values.", value = false),
			@RestApiDescriptor(example = "Use configuration from upstream block", name = "Use an input feed of data to provide the batch configuration. This can be generated using an upstream workflow, for example to auto-generate an action for every user in a database. To get started, use 'Batch Output config example' in the Add Block menu.", value = true), }, layout = ListLayout.LIST, widget = WidgetType.INLINED, required = true)
	public boolean useUpstreamBlock;

	@RestColumnSpec(type = FieldType2.DATA_TABLE, required = true, expandable = true, hasRemoteFile = true, label = "Datatable options", multiSelect = true, visibleWhen = @RestParameter(name = "useUpstreamBlock", matchMode = ConditionOperator.IS_FALSE))
	public DataTableOptions dataTableOptions;

	@MethodAnnotation
	@Override
	public boolean matchesNested(final Bean aOther, final NullResultPolicy filterForNested) {
		if (!super.matchesNested(aOther, filterForNested)) {
			return false;
		}
		// Once the superclass check passes, aOther must be a BatchPublisherOptions, or this cast
		// throws ClassCastException.
		final BatchPublisherOptions other = (BatchPublisherOptions) aOther;
		if (this.useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		// The same reference or two nulls pass, and exactly one null fails; otherwise the tables
		// are compared through BeanUtils3 with the caller's policy. The table is compared even
		// when useUpstreamBlock is true.
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null || !BeanUtils3.equalsNested(this.dataTableOptions, other.dataTableOptions,
				filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsContent(final Bean aOther) {
		if (!super.equalsContent(aOther)) {
			return false;
		}
		final BatchPublisherOptions other = (BatchPublisherOptions) aOther;
		if (this.useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		// Same null-aware chain as matchesNested, but the nested check is the table's own
		// equalsContent with no policy involved.
		if (this.dataTableOptions != other.dataTableOptions && (this.dataTableOptions == null || other.dataTableOptions == null || !this.dataTableOptions.equalsContent(other.dataTableOptions))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; e.g. a
		// superclass hash of 0 with the flag true yields 0 * 31 + 1231 = 1231.
		result = result * 31 + (this.useUpstreamBlock ? 1231 : 1237);
		result = result * 31 + (this.dataTableOptions == null ? 0 : this.dataTableOptions.hashCode());
		return result;
	}

	public BatchPublisherOptions(final BatchPublisherOptions copyFrom, final ArgumentHolder aMarker) {
		super(copyFrom, null);
		this.useUpstreamBlock = copyFrom.useUpstreamBlock;
		// A null source table stays null; otherwise a new DataTableOptions is built from it, so
		// the copy does not hold the source's table instance.
		this.dataTableOptions = copyFrom.dataTableOptions == null ? null : new DataTableOptions(copyFrom.dataTableOptions, null);
	}

	@MethodAnnotation
	protected void copyFields(final BatchPublisherOptions copyFrom) {
		super.copyFields(copyFrom);
		this.useUpstreamBlock = copyFrom.useUpstreamBlock;
		// Same field copy as the copy constructor, for filling an existing object after the
		// superclass fields are copied.
		this.dataTableOptions = copyFrom.dataTableOptions == null ? null : new DataTableOptions(copyFrom.dataTableOptions, null);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Delegates to the copy constructor, which copies the superclass state before the two
		// fields.
		return new BatchPublisherOptions(this, null);
	}
}
