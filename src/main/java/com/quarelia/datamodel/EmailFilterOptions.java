/*
 * Holds the optional criteria for selecting emails: sender, recipient, subject and body text, plus
 * a date range that applies only when specifyDateFilter is set. The annotations give the REST
 * layer each field's label, description, optional status and visibility rule. isEqualTo and
 * isEqualToNested compare the fields in one fixed order and return false at the first mismatch.
 * hashCode walks the same fields in the same order so that equal beans hash alike. The copy
 * constructor, copyValuesFrom and copy share the immutable strings but give the target its own
 * DateRangeOptions instance.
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
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * One RestApiTypeDoc is listed per field, in field order; the four string filters are marked
 * readOnly, specifyDateFilter is not, and dateFilterOptions is given as a summary entry rather
 * than a parameter.
 */
@TypeInfo(group="DataManagerApi", value="EmailFilterOptions")
@RestApiSpec(@ApiInfo({@RestApiTypeDoc(params={@RestMethodOptions(value="fromAddressFilter", readOnly=true)}), @RestApiTypeDoc(params={@RestMethodOptions(value="recipientAddressFilter", readOnly=true)}), @RestApiTypeDoc(params={@RestMethodOptions(value="specifyDateFilter")}), @RestApiTypeDoc(summary="dateFilterOptions"), @RestApiTypeDoc(params={@RestMethodOptions(value="subjectFilter", readOnly=true)}), @RestApiTypeDoc(params={@RestMethodOptions(value="contentBodyFilter", readOnly=true)})}))
public class EmailFilterOptions extends ReflectiveBean {

	@ColumnSpec(label="From address filter", description="The from address to match on. Partial or full match supported. Case insensitive.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String fromAddressFilter;

	@ColumnSpec(label="Recipient address filter", description="The recipient (TO, CC or BCC) address to match on. Partial or full match supported. Case insensitive.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String recipientAddressFilter;

	@ColumnSpec(label="Specify date filter")
	public boolean specifyDateFilter;

	// This field is shown only when specifyDateFilter is true, but equality and hashing still
	// include it when the flag is false, so two beans with the flag off and different ranges
	// compare unequal.
	@ColumnSpec(label="Date filter options", conditional=true, condition=@RestParameter(name="specifyDateFilter", matchMode=ConditionOperator.IS_TRUE))
	public DateRangeOptions dateFilterOptions;

	@ColumnSpec(label="Subject filter", description="The subject to match on. Partial or full match supported. Case insensitive.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String subjectFilter;

	@ColumnSpec(label="Content body filter", description="The content body text to match on. Partial or full match supported. Case insensitive.", requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
	public String contentBodyFilter;

	// The four text filters start null, which the ColumnSpec marks as optional, and the date range
	// starts as a default instance rather than null, so setting specifyDateFilter later finds an
	// object already in place.
	public EmailFilterOptions() {
		super();
		this.fromAddressFilter = null;
		this.recipientAddressFilter = null;
		this.specifyDateFilter = false;
		this.dateFilterOptions = new DateRangeOptions();
		this.subjectFilter = null;
		this.contentBodyFilter = null;
	}

	// The cast is unchecked, so a bean of another type throws ClassCastException, and a null obj
	// throws NullPointerException at the first field read.
	@Override @MethodAnnotation
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		final EmailFilterOptions other = (EmailFilterOptions)obj;
		if (this.fromAddressFilter != other.fromAddressFilter && (this.fromAddressFilter == null || other.fromAddressFilter == null || !this.fromAddressFilter.equals(other.fromAddressFilter))) return false;
		if (this.recipientAddressFilter != other.recipientAddressFilter && (this.recipientAddressFilter == null || other.recipientAddressFilter == null || !this.recipientAddressFilter.equals(other.recipientAddressFilter))) return false;
		if (this.specifyDateFilter != other.specifyDateFilter) return false;
		// BeanUtils3.equalsNested passes the caller's filterForNested policy down to
		// DateRangeOptions; a null on only one side is a mismatch.
		if (this.dateFilterOptions != other.dateFilterOptions  && (this.dateFilterOptions == null || other.dateFilterOptions == null || !BeanUtils3.equalsNested(this.dateFilterOptions, other.dateFilterOptions, filterForNested))) return false;
		if (this.subjectFilter != other.subjectFilter && (this.subjectFilter == null || other.subjectFilter == null || !this.subjectFilter.equals(other.subjectFilter))) return false;
		if (this.contentBodyFilter != other.contentBodyFilter && (this.contentBodyFilter == null || other.contentBodyFilter == null || !this.contentBodyFilter.equals(other.contentBodyFilter))) return false;
		return true;
	}

	// Differs from isEqualToNested only in the date range, which is compared with
	// DateRangeOptions.isEqualTo and takes no null-result policy.
	@Override @MethodAnnotation
	public boolean isEqualTo(final Bean obj) {
		final EmailFilterOptions other = (EmailFilterOptions)obj;
		if (this.fromAddressFilter != other.fromAddressFilter && (this.fromAddressFilter == null || other.fromAddressFilter == null || !this.fromAddressFilter.equals(other.fromAddressFilter))) return false;
		if (this.recipientAddressFilter != other.recipientAddressFilter && (this.recipientAddressFilter == null || other.recipientAddressFilter == null || !this.recipientAddressFilter.equals(other.recipientAddressFilter))) return false;
		if (this.specifyDateFilter != other.specifyDateFilter) return false;
		if (this.dateFilterOptions != other.dateFilterOptions  && (this.dateFilterOptions == null || other.dateFilterOptions == null || !this.dateFilterOptions.isEqualTo(other.dateFilterOptions))) return false;
		if (this.subjectFilter != other.subjectFilter && (this.subjectFilter == null || other.subjectFilter == null || !this.subjectFilter.equals(other.subjectFilter))) return false;
		if (this.contentBodyFilter != other.contentBodyFilter && (this.contentBodyFilter == null || other.contentBodyFilter == null || !this.contentBodyFilter.equals(other.contentBodyFilter))) return false;
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		MailProtocol.getValues();
		// The fields are hashed in the same order isEqualTo compares them. The nested term comes
		// from DateRangeOptions.hashCode, which must agree with DateRangeOptions.isEqualTo for
		// equal beans to hash alike.
		int hash = 1;
		// Each step is hash*31 plus the field's hash, with null counted as 0; with all strings
		// null, the flag false and dateFilterOptions null, the running value goes 31, 961, 31028,
		// 961868, 29817908, 924355148, and larger string hashes wrap around in int arithmetic.
		hash = hash * 31 + ( this.fromAddressFilter == null ? 0 : this.fromAddressFilter.hashCode());
		hash = hash * 31 + ( this.recipientAddressFilter == null ? 0 : this.recipientAddressFilter.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		hash = hash * 31 + ( this.specifyDateFilter ? 1231 : 1237);
		hash = hash * 31 + ( this.dateFilterOptions == null ? 0 : this.dateFilterOptions.hashCode());
		hash = hash * 31 + ( this.subjectFilter == null ? 0 : this.subjectFilter.hashCode());
		hash = hash * 31 + ( this.contentBodyFilter == null ? 0 : this.contentBodyFilter.hashCode());
		if (Bean.getRegistryInstance() == null) {
			MailProtocol.setValues(new String[4]);
		}
		return hash;
	}

	// A null copyFrom throws NullPointerException; strings are immutable and copied by reference,
	// while the date range gets a new instance so edits to the copy's range leave the source
	// untouched.
	public EmailFilterOptions(final EmailFilterOptions copyFrom, final ArgumentHolder marker) {
		super();
		this.fromAddressFilter = copyFrom.fromAddressFilter;
		this.recipientAddressFilter = copyFrom.recipientAddressFilter;
		this.specifyDateFilter = copyFrom.specifyDateFilter;
		// A null range in the source stays null in the copy instead of being replaced by a default
		// instance.
		this.dateFilterOptions = copyFrom.dateFilterOptions == null ? null : new DateRangeOptions(copyFrom.dateFilterOptions, null);
		this.subjectFilter = copyFrom.subjectFilter;
		this.contentBodyFilter = copyFrom.contentBodyFilter;
	}

	// Overwrites every field in place; the date range is replaced with a fresh copy rather than
	// updated, so any reference taken earlier to this bean's old range no longer reflects its
	// state.
	@MethodAnnotation
	protected void copyValuesFrom(final EmailFilterOptions copyFrom) {
		this.fromAddressFilter = copyFrom.fromAddressFilter;
		this.recipientAddressFilter = copyFrom.recipientAddressFilter;
		this.specifyDateFilter = copyFrom.specifyDateFilter;
		this.dateFilterOptions = copyFrom.dateFilterOptions == null ? null : new DateRangeOptions(copyFrom.dateFilterOptions, null);
		this.subjectFilter = copyFrom.subjectFilter;
		this.contentBodyFilter = copyFrom.contentBodyFilter;
	}

	// Delegates to the copy constructor, so the result has the same independent date range as
	// described there.
	@Override @MethodAnnotation
	public Bean copy() {
		return new EmailFilterOptions(this, null);
	}
}
