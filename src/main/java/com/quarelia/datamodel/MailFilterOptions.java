/*
 * Holds optional mail filter settings: sender address text with an exact-match flag, subject text,
 * and a flag that gates a nested date range. The RestApiSpec lists the four simple fields, marking
 * the two text filters read-only, and gives dateFilterOptions as a summary entry. The date options
 * field carries a condition on specifyDateFilter being true. The copy constructor duplicates each
 * setting and builds a new DateRangeOptions from the source's, so the two filters do not share one
 * date range object.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(api = "DataManagerApi", value = "M365MailFilterOptions")
@RestApiSpec(
	@ApiInfo({
		@RestApiTypeDoc(params = @RestMethodOptions(value="fromAddressFilter", readOnly = true)), 
		@RestApiTypeDoc(params = @RestMethodOptions("fromAddressExactMatch")), 
		@RestApiTypeDoc(params = @RestMethodOptions(value="subjectContainsFilter", readOnly = true)), 
		@RestApiTypeDoc(params = @RestMethodOptions("specifyDateFilter")), 
		@RestApiTypeDoc(summary = "dateFilterOptions"),
	})
)
public class MailFilterOptions extends ReflectiveBean {

	@ColumnSpec(title = "From address filter", description = "Filter by sender address. Partial match unless exact match is selected.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String fromAddressFilter = null;

	@ColumnSpec(title = "Exact match", description = "Select for an exact match on the sender address.")
	public boolean fromAddressExactMatch = false;

	@ColumnSpec(title = "Subject contains", description = "Filter by subject text (case insensitive).", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String subjectContainsFilter = null;

	@ColumnSpec(title = "Specify date filter")
	public boolean specifyDateFilter = false;

	// Starts as a fresh DateRangeOptions rather than null, so the object exists even while
	// specifyDateFilter is false.
	@ColumnSpec(title = "Date filter options", expandable = true, condition = @RestParameter(name = "specifyDateFilter", matchMode = ConditionOperator.IS_TRUE))
	public DateRangeOptions dateFilterOptions = new DateRangeOptions();

	public MailFilterOptions() {
	}

	public MailFilterOptions(MailFilterOptions copyFrom, ArgumentHolder marker) {
		this.fromAddressFilter = copyFrom.fromAddressFilter;
		this.fromAddressExactMatch = copyFrom.fromAddressExactMatch;
		this.subjectContainsFilter = copyFrom.subjectContainsFilter;
		this.specifyDateFilter = copyFrom.specifyDateFilter;
		// A null date range stays null; otherwise the nested options are copied through their own
		// copy constructor, with null passed as the marker.
		this.dateFilterOptions = copyFrom.dateFilterOptions == null ? null : new DateRangeOptions(copyFrom.dateFilterOptions, null);
	}
}
