/*
 * Holds the editable settings for a Floodlight report. These are a date range, an optional
 * Floodlight config ID, three conversion-inclusion flags, and lists of filters, dimensions and
 * metrics. ColumnSpec annotations describe how each field is presented and where its choices are
 * drawn from. getReportType ties these options to FloodlightReportBuilder.INSTANCE. The equality,
 * hashing and copy members each call the superclass version first and then handle these fields one
 * by one, so a new field has to be added to every one of them to keep equality, hash and copies
 * consistent.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.FloodlightReportBuilder;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.datamodel.CustomReportOptions;
import com.quarelia.datamodel.DateRangeType2;
import com.quarelia.datamodel.FloodlightReportFilterOptions;
import com.quarelia.datamodel.DateRangeOptions;
import com.quarelia.datamodel.ReportOptionsKind;

@TypeInfo(group="DataManagerApi", value="DoubleClickFloodlightReportOptions", description="Floodlight")
public class FloodlightReportOptions extends CustomReportOptions {
    
    @ColumnSpec(title="Date range", order = 101, note="Any fixed dates specified here are in UTC")
    public DateRangeType2 dateRangeType; 
    
    /**
     * Its visibleWhen names dateRangeType with suffix CUSTOM, yet the constructor always allocates
     * one, so it is non-null even for preset ranges such as TODAY.
     */
    @ColumnSpec(title="Custom date range", order = 102, visibleWhen=@RestParameter(name="dateRangeType", suffix="CUSTOM"))
    public DateRangeOptions customDateRangeOptions;
    
    /**
     * Choices come from the DoubleClickFloodlightConfigId source and depend on the
     * oauthOptions/profile path from the root. It is optional and single-select, with null meaning
     * no config chosen, and it is the only field here marked refreshable.
     */
    @ColumnSpec(order = 103, title="Floodlight config ID", refreshable=true, 
            requirementOptions = @RestRequirementOptions(requirement=Requirement.OPTIONAL), 
            type=FieldType2.CHOICE, selectionMode=SelectionMode.SINGLE, sourceName="DoubleClickFloodlightConfigId", 
            dependsOn=@DependsOn(value="/", path={"oauthOptions", "profile"}))
    public String floodlightId;

    @ColumnSpec(order = 104, title="Include attributed IP conversions")
    public boolean includeAttributedIPConversions;
    
    @ColumnSpec(order = 105, title="Include unattributed cookie conversions")
    public boolean includeUnattributedCookieConversions;
    
    @ColumnSpec(order = 106, title="Include unattributed IP conversions")
    public boolean includeUnattributedIPConversions;
    
    @ColumnSpec(order = 107, title="Filters", requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public java.util.ArrayList<FloodlightReportFilterOptions> dimensionFilters;
    
    /**
     * Dimensions and metrics share the same root oauthOptions/profile dependency as floodlightId
     * but allow multiple selections; both are optional and start as empty lists rather than null.
     */
    @ColumnSpec(order = 108, title="Dimensions", selectionMode=SelectionMode.MULTI, 
            requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL), 
            type=FieldType2.CHOICE, sourceName="DoubleClickFloodlightDimension", 
            dependsOn=@DependsOn(value="/", path={"oauthOptions", "profile"}))
    public java.util.ArrayList<String> dimensions;
    
    @ColumnSpec(order = 109, title="Metrics", selectionMode=SelectionMode.MULTI, 
            requirementOptions=@RestRequirementOptions(requirement=Requirement.OPTIONAL), 
            type=FieldType2.CHOICE, sourceName="DoubleClickFloodlightMetric", 
            dependsOn=@DependsOn(value="/", path={"oauthOptions", "profile"}))
    public java.util.ArrayList<String> metrics;
    
    /**
     * Defaults are TODAY as the range, no config ID, all three inclusion flags off, and empty but
     * non-null lists, so callers can add entries without a null check.
     */
    public FloodlightReportOptions() {
        super();
        this.dateRangeType = DateRangeType2.TODAY;
        this.customDateRangeOptions = new DateRangeOptions();
        this.floodlightId = null;
        this.includeAttributedIPConversions = false;
        this.includeUnattributedCookieConversions = false;
        this.includeUnattributedIPConversions = false;
        this.dimensionFilters = new java.util.ArrayList <FloodlightReportFilterOptions>();
        this.dimensions = new java.util.ArrayList <String>();
        this.metrics = new java.util.ArrayList <String>();
    }

    @Override
    public ReportOptionsKind getReportType() {
        // Returns the shared builder instance rather than a new object, so every instance of these
        // options reports the same kind.
        return FloodlightReportBuilder.INSTANCE;
    }

    
	@MethodAnnotation
	@Override
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
		// The superclass fields are compared first, and obj is cast only if they match; a
		// non-FloodlightReportOptions argument reaching the cast would raise ClassCastException.
		if (!super.equalsFiltered(obj, filterForNested))
			return false;
		final FloodlightReportOptions that = (FloodlightReportOptions) obj;
		if (this.dateRangeType != that.dateRangeType)
			return false;
		// Each reference field follows one pattern. The same reference, including both null,
		// counts as equal, and exactly one null counts as different. Otherwise a deep comparison
		// decides, here BeanUtils3.equalsBeans under the same filter policy.
		if (this.customDateRangeOptions != that.customDateRangeOptions && (this.customDateRangeOptions == null
				|| that.customDateRangeOptions == null || !com.quarelia.bean.BeanUtils3
				.equalsBeans(this.customDateRangeOptions, that.customDateRangeOptions, filterForNested)))
			return false;
		if (this.floodlightId != that.floodlightId && (this.floodlightId == null || that.floodlightId == null
				|| !(this.floodlightId.equals(that.floodlightId))))
			return false;
		if (this.includeAttributedIPConversions != that.includeAttributedIPConversions)
			return false;
		if (this.includeUnattributedCookieConversions != that.includeUnattributedCookieConversions)
			return false;
		if (this.includeUnattributedIPConversions != that.includeUnattributedIPConversions)
			return false;
		// Lists must also share a runtime class, so an ArrayList and another List type holding the
		// same elements compare unequal before BeanUtils3.getField is consulted with the filter
		// policy.
		if (this.dimensionFilters != that.dimensionFilters
				&& (this.dimensionFilters == null || that.dimensionFilters == null
						|| this.dimensionFilters.getClass() != that.dimensionFilters.getClass()
						|| !com.quarelia.bean.BeanUtils3.getField(this.dimensionFilters, that.dimensionFilters,
								filterForNested)))
			return false;
		if (this.dimensions != that.dimensions && (this.dimensions == null || that.dimensions == null
				|| this.dimensions.getClass() != that.dimensions.getClass()
				|| !com.quarelia.bean.BeanUtils3.getField(this.dimensions, that.dimensions, filterForNested)))
			return false;
		if (this.metrics != that.metrics && (this.metrics == null || that.metrics == null
				|| this.metrics.getClass() != that.metrics.getClass()
				|| !com.quarelia.bean.BeanUtils3.getField(this.metrics, that.metrics, filterForNested)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean obj) {
		// Same field order and null rules as equalsFiltered, but with no filter policy: the nested
		// date options use their own equalsBean and the lists use the two-argument getField.
		if (!super.equalsBean(obj))
			return false;
		final FloodlightReportOptions that = (FloodlightReportOptions) obj;
		if (this.dateRangeType != that.dateRangeType)
			return false;
		if (this.customDateRangeOptions != that.customDateRangeOptions
				&& (this.customDateRangeOptions == null || that.customDateRangeOptions == null
						|| !this.customDateRangeOptions.equalsBean(that.customDateRangeOptions)))
			return false;
		if (this.floodlightId != that.floodlightId && (this.floodlightId == null || that.floodlightId == null
				|| !(this.floodlightId.equals(that.floodlightId))))
			return false;
		if (this.includeAttributedIPConversions != that.includeAttributedIPConversions)
			return false;
		if (this.includeUnattributedCookieConversions != that.includeUnattributedCookieConversions)
			return false;
		if (this.includeUnattributedIPConversions != that.includeUnattributedIPConversions)
			return false;
		if (this.dimensionFilters != that.dimensionFilters
				&& (this.dimensionFilters == null || that.dimensionFilters == null
						|| this.dimensionFilters.getClass() != that.dimensionFilters.getClass()
						|| !com.quarelia.bean.BeanUtils3.getField(this.dimensionFilters, that.dimensionFilters)))
			return false;
		if (this.dimensions != that.dimensions && (this.dimensions == null || that.dimensions == null
				|| this.dimensions.getClass() != that.dimensions.getClass()
				|| !com.quarelia.bean.BeanUtils3.getField(this.dimensions, that.dimensions)))
			return false;
		if (this.metrics != that.metrics && (this.metrics == null || that.metrics == null
				|| this.metrics.getClass() != that.metrics.getClass()
				|| !com.quarelia.bean.BeanUtils3.getField(this.metrics, that.metrics)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Read before hashing; when isDisabled returns false, Bean.checkArgs runs only after
		// result is fully computed, so the returned value is fixed before that call.
		boolean assertionsDisabled = com.quarelia.datamodel.FloodlightReportBuilder.isDisabled();
		int result = super.hashCode();
		// The enum contributes its ordinal, which stays stable across JVM runs unlike
		// Enum.hashCode but shifts if DateRangeType2 constants are reordered; null contributes 0.
		result = result * 31
				+ (this.dateRangeType == null ? 0 : this.dateRangeType.ordinal());
		result = result * 31 + (this.customDateRangeOptions == null ? 0
				: this.customDateRangeOptions.hashCode());
		result = result * 31 + (this.floodlightId == null ? 0 : this.floodlightId.hashCode());
		// Booleans use 1231 and 1237, the values Boolean.hashCode uses; starting from h with all
		// three flags false, the result is ((h*31+1237)*31+1237)*31+1237.
		result = result * 31 + (this.includeAttributedIPConversions ? 1231
				: 1237);
		result = result * 31 + (this.includeUnattributedCookieConversions ? 1231
				: 1237);
		result = result * 31 + (this.includeUnattributedIPConversions ? 1231
				: 1237);
		// ArrayList.hashCode combines element hashes in order, so the same elements in a different
		// order give a different hash.
		result = result * 31 + (this.dimensionFilters == null ? 0 : this.dimensionFilters.hashCode());
		result = result * 31 + (this.dimensions == null ? 0 : this.dimensions.hashCode());
		result = result * 31 + (this.metrics == null ? 0 : this.metrics.hashCode());
		if (!assertionsDisabled) {
			com.quarelia.bean.Bean.checkArgs(new String[3]);
		}
		return result;
	}

	
    // Constructor for copying
    public FloodlightReportOptions (final FloodlightReportOptions copyFrom, final ArgumentHolder marker) {
        // The superclass copy runs first with a null marker; the marker parameter is not read in
        // this constructor.
        super(copyFrom, null);
        this.dateRangeType = copyFrom.dateRangeType;
        // A new DateRangeOptions is built so source and copy do not share that object; a null
        // source stays null instead of taking the no-arg default.
        this.customDateRangeOptions = copyFrom.customDateRangeOptions==null ? null : new DateRangeOptions(copyFrom.customDateRangeOptions, null);
        this.floodlightId = copyFrom.floodlightId;
        this.includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
        this.includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
        this.includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
        // Lists go through ListCopier.copyList; null lists stay null, unlike the empty lists a
        // freshly constructed instance gets.
        this.dimensionFilters = copyFrom.dimensionFilters==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.dimensionFilters);
        this.dimensions = copyFrom.dimensions==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.dimensions);
        this.metrics = copyFrom.metrics==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.metrics);
    }

    // Method for copying
    @MethodAnnotation
    protected void copyFieldsFrom (final FloodlightReportOptions copyFrom) {
        // Overwrites an existing instance with the same per-field rules as the copy constructor,
        // superclass fields first; every field is replaced, including with null.
        super.copyFieldsFrom(copyFrom);
        this.dateRangeType = copyFrom.dateRangeType;
        this.customDateRangeOptions = copyFrom.customDateRangeOptions==null ? null : new DateRangeOptions(copyFrom.customDateRangeOptions, null);
        this.floodlightId = copyFrom.floodlightId;
        this.includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
        this.includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
        this.includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
        this.dimensionFilters = copyFrom.dimensionFilters==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.dimensionFilters);
        this.dimensions = copyFrom.dimensions==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.dimensions);
        this.metrics = copyFrom.metrics==null ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.metrics);
    }

    @MethodAnnotation
    @Override
    public Bean copy () {
        // Delegates to the copy constructor, so it and copyFieldsFrom must be kept aligned when
        // fields change.
        return new FloodlightReportOptions(this, null);
    }

}
