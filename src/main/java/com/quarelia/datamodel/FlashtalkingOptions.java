/*
 * Holds the settings of a block that reads Flashtalking report data: login details, a confirmation
 * flag, campaign and field choices, report type and depth, and an optional date range. The class
 * annotations group these fields under Connection and Report, and each field's ColumnSpec names
 * its widget, its choice source and the fields it depends on or is conditioned on. The methods
 * give the object value semantics. matchesNested and equalsContent compare field by field after
 * the superclass, hashCode mixes the same fields, and the copy constructor, copyFields and copy
 * build new nested bean instances and copy lists through ListCopier.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Registers the type in the DataManagerApi group under the name FlashtalkingOptions. The
 * RestApiSpec lists the fields in two groups, Connection and Report, in the order given, and
 * enters dateRangeOptions by summary rather than as a parameter.
 */
@TypeInfo(group="DataManagerApi", value="FlashtalkingOptions")
@RestApiSpec({
    @ApiInfo(path="Connection", value={
        @RestApiTypeDoc(params=@RestMethodOptions("connectionOptions/username")),
        @RestApiTypeDoc(params=@RestMethodOptions("connectionOptions/password")),
        @RestApiTypeDoc(params=@RestMethodOptions("confirmed"))
        }),
    @ApiInfo(path="Report", value={
        @RestApiTypeDoc(params=@RestMethodOptions("campaigns")),
        @RestApiTypeDoc(params=@RestMethodOptions("reportType")),
        @RestApiTypeDoc(params=@RestMethodOptions("reportDepth")),
        @RestApiTypeDoc(params=@RestMethodOptions("specifyDateRange")),
        @RestApiTypeDoc(summary="dateRangeOptions"),
        @RestApiTypeDoc(params=@RestMethodOptions("specifyFields")),
        @RestApiTypeDoc(params=@RestMethodOptions("fields"))
        })
    })
public class FlashtalkingOptions extends BlockOptions {
    
    // Starts as a fresh instance, so a new options object always has a connection options object.
    // The confirmed and campaigns fields declare a dependency on it, and equality, hashing and
    // copying treat it as a nested bean.
    public FlashtalkingConnectionOptions connectionOptions = new FlashtalkingConnectionOptions();
    
    // A CONFIRM field tied to the flashtalkingConnection connection id and nested under
    // connectionOptions. The campaigns field is conditioned on this being true, so that condition
    // fails until it is set.
    @ColumnSpec(
        type=FieldType2.CONFIRM, 
        connectionId="flashtalkingConnection",
        dependsOn=@DependsOn("connectionOptions"),
        parentField="connectionOptions")
    public boolean confirmed = false;
    
    // Choices come from the FlashtalkingCampaigns source, and allowCustom permits values outside
    // it. The list starts empty rather than null.
    @ColumnSpec(
        label="Campaigns",
        type=FieldType2.CHOICE,
        widget=WidgetType.DROPDOWN,
        choicesSource="FlashtalkingCampaigns",
        dependsOn=@DependsOn("connectionOptions"),
        allowCustom=true,
        condition=@RestParameter(
            name="confirmed", 
            matchMode=ConditionOperator.IS_TRUE),
        requirement=@RestRequirementOptions(
            example="Select one or more campaigns"))
    public ArrayList<String> campaigns = new ArrayList<String>();
    
    // Enum fields are compared by identity and hashed by ordinal below, so reordering the
    // constants of TableFormat or ColumnFilter2 changes hash values.
    @ColumnSpec(
        label="Report type",
        type=FieldType2.CHOICE,
        widget=WidgetType.DROPDOWN)
    public TableFormat reportType = TableFormat.DAILY;
    
    @ColumnSpec(
        label="Report depth",
        type=FieldType2.CHOICE,
        widget=WidgetType.DROPDOWN)
    public ColumnFilter2 reportDepth = ColumnFilter2.CAMPAIGN;
    
    // Drives the IS_TRUE condition on dateRangeOptions. The nested options are kept, compared and
    // copied even while this is false.
    @ColumnSpec(label="Specify date range")
    public boolean specifyDateRange = false;
    
    @ColumnSpec(
        label="Timezone configured on server.",
        description="Timezone configured on server",
        condition=@RestParameter(
            name="specifyDateRange", 
            matchMode=ConditionOperator.IS_TRUE))
    public DateRangeOptions dateRangeOptions = new DateRangeOptions();
    
    // Drives the IS_TRUE condition on fields. The fields list is still compared and copied while
    // this is false.
    @ColumnSpec(
        label="Specify fields",
        description="Allows you to specify the fields in your report.")
    public boolean specifyFields = false;
    
    // Conditioned on specifyFields being true, with choices from FlashtalkingReportFields. Its
    // dependsOn entry names the reportType field.
    @ColumnSpec(
        label="Fields", 
        type=FieldType2.CHOICE,
        choicesSource="FlashtalkingReportFields",
        condition=@RestParameter(
            name="specifyFields", 
            matchMode=ConditionOperator.IS_TRUE),
        dependsOn=@DependsOn(value=".", field="reportType"),
        requirement=@RestRequirementOptions(
            example="Select one or more fields."))
    public ArrayList<String> fields = new ArrayList<String>();
    
	

	// Returns true only if the superclass match holds and every field agrees, checked in
	// declaration order with && so the first mismatch stops the rest. obj must be a
	// FlashtalkingOptions, since it is cast directly. For each reference field, the same reference
	// (including both null) matches and exactly one null does not. Nested beans then go to
	// BeanUtils3.equalsBean with the policy, and lists must share a runtime class before
	// BeanUtils3.getField decides. For example, two empty ArrayLists pass the class check and
	// leave the result to getField.
	@Override @MethodAnnotation public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		return super.matchesNested(obj, filterForNested)
		
		
		&& (connectionOptions == ((FlashtalkingOptions) obj).connectionOptions || (connectionOptions != null && ((FlashtalkingOptions) obj).connectionOptions != null && BeanUtils3.equalsBean(connectionOptions, ((FlashtalkingOptions) obj).connectionOptions, filterForNested)))
		
		
		&& confirmed == ((FlashtalkingOptions) obj).confirmed
		
		
		&& (campaigns == ((FlashtalkingOptions) obj).campaigns || campaigns != null && ((FlashtalkingOptions) obj).campaigns != null && campaigns.getClass() == ((FlashtalkingOptions) obj).campaigns.getClass() && BeanUtils3.getField(campaigns, ((FlashtalkingOptions) obj).campaigns, filterForNested))
		
		
		&& (reportType == ((FlashtalkingOptions) obj).reportType)
		
		
		&& (reportDepth == ((FlashtalkingOptions) obj).reportDepth)
		
		
		&& specifyDateRange == ((FlashtalkingOptions) obj).specifyDateRange
		
		
		&& (dateRangeOptions == ((FlashtalkingOptions) obj).dateRangeOptions || (dateRangeOptions != null && ((FlashtalkingOptions) obj).dateRangeOptions != null && BeanUtils3.equalsBean(dateRangeOptions, ((FlashtalkingOptions) obj).dateRangeOptions, filterForNested)))
		
		
		&& specifyFields == ((FlashtalkingOptions) obj).specifyFields
		
		
		&& (fields == ((FlashtalkingOptions) obj).fields || fields != null && ((FlashtalkingOptions) obj).fields != null && fields.getClass() == ((FlashtalkingOptions) obj).fields.getClass() && BeanUtils3.getField(fields, ((FlashtalkingOptions) obj).fields, filterForNested))
				;
	}
	

	// Uses the same field order and null rules as matchesNested, but takes no policy. Nested beans
	// compare through their own equalsContent, and lists through the two-argument
	// BeanUtils3.getField.
	@Override @MethodAnnotation public boolean equalsContent(Bean obj) {
		return super.equalsContent(obj)
		
		
		&& (connectionOptions == ((FlashtalkingOptions) obj).connectionOptions || (connectionOptions != null && ((FlashtalkingOptions) obj).connectionOptions != null && connectionOptions.equalsContent((Bean) ((FlashtalkingOptions) obj).connectionOptions)))
		
		
		&& confirmed == ((FlashtalkingOptions) obj).confirmed
		
		
		&& (campaigns == ((FlashtalkingOptions) obj).campaigns || campaigns != null && ((FlashtalkingOptions) obj).campaigns != null && campaigns.getClass() == ((FlashtalkingOptions) obj).campaigns.getClass() && BeanUtils3.getField(campaigns, ((FlashtalkingOptions) obj).campaigns))
		
		
		&& (reportType == ((FlashtalkingOptions) obj).reportType)
		
		
		&& (reportDepth == ((FlashtalkingOptions) obj).reportDepth)
		
		
		&& specifyDateRange == ((FlashtalkingOptions) obj).specifyDateRange
		
		
		&& (dateRangeOptions == ((FlashtalkingOptions) obj).dateRangeOptions || (dateRangeOptions != null && ((FlashtalkingOptions) obj).dateRangeOptions != null && dateRangeOptions.equalsContent((Bean) ((FlashtalkingOptions) obj).dateRangeOptions)))
		
		
		&& specifyFields == ((FlashtalkingOptions) obj).specifyFields
		
		
		&& (fields == ((FlashtalkingOptions) obj).fields || fields != null && ((FlashtalkingOptions) obj).fields != null && fields.getClass() == ((FlashtalkingOptions) obj).fields.getClass() && BeanUtils3.getField(fields, ((FlashtalkingOptions) obj).fields))
				;
	}

	// Mixes the superclass hash and each field with the multiply-by-31 step, letting int overflow
	// wrap. Booleans add 1231 or 1237 as Boolean.hashCode does, null references add 0, and enums
	// add their ordinal, which unlike an enum's identity hash is the same across runs. For
	// example, if the first step yields 2, confirmed true makes it 2*31 + 1231 = 1293.
	@Override @MethodAnnotation public int hashCode() {
		int code = super.hashCode() * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode());
		code = code * 31 + (confirmed ? 1231 : 1237);
		code = code * 31 + (campaigns == null ? 0 : campaigns.hashCode());
		code = code * 31 + (reportType == null ? 0 : reportType.ordinal());
		code = code * 31 + (reportDepth == null ? 0 : reportDepth.ordinal());
		code = code * 31 + (specifyDateRange ? 1231 : 1237);
		code = code * 31 + (dateRangeOptions == null ? 0 : dateRangeOptions.hashCode());
		code = code * 31 + (specifyFields ? 1231 : 1237);
		code = code * 31 + (fields == null ? 0 : fields.hashCode());
		return code;
	}
	
	// Leaves every field at its declared default: empty lists, DAILY, CAMPAIGN, all flags false
	// and fresh nested option objects.
	public FlashtalkingOptions() {
	}

	// copyFrom must be non-null, since its fields are read directly. marker is not used, and null
	// is passed to the superclass copy constructor.
	public FlashtalkingOptions(FlashtalkingOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		
		
		// Nested option beans get new instances through their own copy constructors, so setting
		// fields on the copy's nested object does not touch the source's. A null source field
		// stays null.
		connectionOptions = (copyFrom.connectionOptions==null ? null : new FlashtalkingConnectionOptions(copyFrom.connectionOptions, null));
		
		
		confirmed = copyFrom.confirmed;
		
		
		// Lists go through ListCopier instead of being shared, and null stays null.
		campaigns = (copyFrom.campaigns==null ? null : ListCopier.<String> copy(copyFrom.campaigns));
		
		
		// Enums and booleans are assigned directly.
		reportType = copyFrom.reportType;
		
		
		reportDepth = copyFrom.reportDepth;
		
		
		specifyDateRange = copyFrom.specifyDateRange;
		
		
		dateRangeOptions = (copyFrom.dateRangeOptions==null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
		
		
		specifyFields = copyFrom.specifyFields;
		
		
		fields = (copyFrom.fields==null ? null : ListCopier.<String> copy(copyFrom.fields));
		
		
	}
	
	// Overwrites every field of this from copyFrom after super.copyFieldsFrom, with the copy
	// constructor's rules. Nested objects are replaced by new instances rather than updated in
	// place, so references taken to the old ones no longer reflect this object.
	@MethodAnnotation protected void copyFields(FlashtalkingOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		
		
		this.connectionOptions = (copyFrom.connectionOptions==null ? null : new FlashtalkingConnectionOptions(copyFrom.connectionOptions, null));
		
		
		this.confirmed = copyFrom.confirmed;
		
		
		this.campaigns = (copyFrom.campaigns==null ? null : ListCopier.<String> copy(copyFrom.campaigns));
		
		
		this.reportType = copyFrom.reportType;
		
		
		this.reportDepth = copyFrom.reportDepth;
		
		
		this.specifyDateRange = copyFrom.specifyDateRange;
		
		
		this.dateRangeOptions = (copyFrom.dateRangeOptions==null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
		
		
		this.specifyFields = copyFrom.specifyFields;
		
		
		this.fields = (copyFrom.fields==null ? null : ListCopier.<String> copy(copyFrom.fields));
		
		
	}
	
	// Builds the result with the copy constructor, so its runtime type is FlashtalkingOptions.
	@MethodAnnotation @Override public Bean copy() {
		return new FlashtalkingOptions(this, null);
	}
}
