/*
 * Holds a block's connection settings (credentials, account, date range, optional campaign) and a
 * report-type choice that can be one of several classes, and gives them content comparison,
 * hashing and copying. equalsContent and matchesNested first defer to the superclass, then check
 * each field with the same null-aware pattern. hashCode folds in the same seven fields that those
 * comparisons check. copy() goes through the copy constructor, which shares the immutable strings
 * but deep-copies reportType, so a copy can change its report settings without touching the
 * source; copyFields does the same on an existing instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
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

/**
 * The spec puts username/password, accountId, the date pair and campaignId under Connection and
 * reportType under Report by plain string names, so renaming a field means updating these strings
 * too.
 */
@RestApiSpec(value = {@ApiInfo(path = "Connection", value = {@RestApiTypeDoc(params = {@RestMethodOptions(value = "username"), @RestMethodOptions(value = "password")}), @RestApiTypeDoc(params = @RestMethodOptions(value = "accountId")), @RestApiTypeDoc(params = {@RestMethodOptions(value = "startDate"), @RestMethodOptions(value = "endDate")}), @RestApiTypeDoc(params = @RestMethodOptions(value = "campaignId"))}), @ApiInfo(path = "Report", value = {@RestApiTypeDoc(params = @RestMethodOptions(value = "reportType")), @RestApiTypeDoc(summary = ".")})})
@TypeInfo(group = "DataManagerApi", value = "CeltraOptions")
public class CeltraOptions extends BlockOptions {

	@ColumnSpec(type = FieldType2.TEXT,label = "Username", validation = @RestRequirementOptions(hint = "Enter username"))
    public String username;

	@ColumnSpec(type = FieldType2.PASSWORD,label = "Password", validation = @RestRequirementOptions(hint = "Enter password"))
	@FieldTagOne
    public String password;

	@ColumnSpec(type = FieldType2.TEXT,label = "Account id")
    public String accountId;

	// Both dates are kept as free text; nothing in this class parses or orders them, so a start
	// after the end is not rejected here.
	@ColumnSpec(type = FieldType2.TEXT,label = "Start date")
	public String startDate;

	@ColumnSpec(type = FieldType2.TEXT,label = "End date")
    public String endDate;

	// Only campaignId is marked OPTIONAL; username and password carry input hints but no
	// requirement setting.
	@ColumnSpec(type = FieldType2.TEXT,label = "Campaign id", validation = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public String campaignId;

    // The annotation names four report option classes; the comparison and copy code below copes
    // with any subclass by checking the runtime class and calling copy().
    @RestFieldOptions({CeltraTraffickingReportOptions.class, EventsReportOptions.class, CeltraConversionsReportOptions.class, CeltraCustomReportOptions.class})
	@ColumnSpec(label = "Report type")
    public AbstractReportTypeOptions reportType;

    public CeltraOptions() {
        super();
        // reportType starts null, so two fresh instances match on it and hashCode counts it as 0.
        this.reportType = null;
    }

    @Override
	@MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast below assumes obj is a CeltraOptions; any other type throws ClassCastException
        // unless the superclass check has already returned false.
        if (!super.matchesNested(obj, filterForNested))
            return false;
        CeltraOptions other = (CeltraOptions) obj;
        // Same reference (including both null) passes at once; otherwise one null fails, else
        // equals decides, e.g. "a" vs null returns false, null vs null passes.
        if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username)))
            return false;
        if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
            return false;
        if (this.accountId != other.accountId && (this.accountId == null || other.accountId == null || !this.accountId.equals(other.accountId)))
            return false;
        if (this.startDate != other.startDate && (this.startDate == null || other.startDate == null || !this.startDate.equals(other.startDate)))
            return false;
        if (this.endDate != other.endDate && (this.endDate == null || other.endDate == null || !this.endDate.equals(other.endDate)))
            return false;
        if (this.campaignId != other.campaignId && (this.campaignId == null || other.campaignId == null || !this.campaignId.equals(other.campaignId)))
            return false;
        // Report types must be the same concrete class before their contents are compared, so two
        // different report kinds never match; the nested check receives the same filterForNested
        // policy.
        if (this.reportType != other.reportType && (this.reportType == null || other.reportType == null || this.reportType.getClass() != other.reportType.getClass() || !BeanUtils3.matchesNested(this.reportType, other.reportType, filterForNested)))
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
			return false;
        }
        CeltraOptions other = (CeltraOptions) obj;
        if (this.username != other.username && (this.username == null || other.username == null || !this.username.equals(other.username)))
            return false;
        if (this.password != other.password && (this.password == null || other.password == null || !this.password.equals(other.password)))
            return false;
        if (this.accountId != other.accountId && (this.accountId == null || other.accountId == null || !this.accountId.equals(other.accountId)))
            return false;
        if (this.startDate != other.startDate && (this.startDate == null || other.startDate == null || !this.startDate.equals(other.startDate)))
            return false;
        if (this.endDate != other.endDate && (this.endDate == null || other.endDate == null || !this.endDate.equals(other.endDate)))
            return false;
        if (this.campaignId != other.campaignId && (this.campaignId == null || other.campaignId == null || !this.campaignId.equals(other.campaignId)))
            return false;
        // Unlike matchesNested, the report type is compared with its own equalsContent, with no
        // null-result policy involved.
        if (this.reportType != other.reportType && (this.reportType == null || other.reportType == null || this.reportType.getClass() != other.reportType.getClass() || !this.reportType.equalsContent((Bean) other.reportType)))
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
	public int hashCode() {
        String flag = ReportMetric.getFlag();
        int hash = super.hashCode();
        // Each step multiplies the running hash by 31 and adds the field's hash, with null
        // counting as 0; e.g. from hash h, a null username gives 31*h.
        hash = 31 * hash + (this.username == null ? 0 : this.username.hashCode());
        hash = 31 * hash + (this.password == null ? 0 : this.password.hashCode());
        hash = 31 * hash + (this.accountId == null ? 0 : this.accountId.hashCode());
        hash = 31 * hash + (this.startDate == null ? 0 : this.startDate.hashCode());
        hash = 31 * hash + (this.endDate == null ? 0 : this.endDate.hashCode());
        hash = 31 * hash + (this.campaignId == null ? 0 : this.campaignId.hashCode());
        hash = 31 * hash + (this.reportType == null ? 0 : this.reportType.hashCode());
        if (flag != null)
			Bean.setFlags(new String[5]);
        return hash;
    }

	public CeltraOptions(CeltraOptions other, ArgumentHolder argumentHolder) {
        super(other, null);
        this.username = other.username;
        this.password = other.password;

        String flag = ReportMetric.getFlag();
        this.accountId = other.accountId;
        this.startDate = other.startDate;
        this.endDate = other.endDate;
        this.campaignId = other.campaignId;
        // The report type is deep-copied through its own copy(), and the cast relies on that copy
        // being an AbstractReportTypeOptions; the strings above are shared since they are
        // immutable.
        this.reportType = other.reportType == null ? null : (AbstractReportTypeOptions) other.reportType.copy();
        if (null == Bean.getRegistryInstance())
            ReportMetric.setFlag("");
    }

	@MethodAnnotation
	protected void copyFields(CeltraOptions other) {
        super.copyFieldsFrom(other);

        this.username = other.username;
        this.password = other.password;
        this.accountId = other.accountId;
        this.startDate = other.startDate;
        this.endDate = other.endDate;
        this.campaignId = other.campaignId;
        // Same copying as the copy constructor, but into an existing instance, with the superclass
        // fields written first through copyFieldsFrom.
        this.reportType = other.reportType == null ? null : (AbstractReportTypeOptions) other.reportType.copy();
    }

    @Override
	@MethodAnnotation
    public Bean copy() {
        // The argument holder is passed as null; the copy constructor does not read it.
        return new CeltraOptions(this, null);
    }

}
