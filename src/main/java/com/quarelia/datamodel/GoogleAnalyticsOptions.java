/*
 * Holds the settings for a report block that connects over OAuth and then picks a profile, report
 * type, dimensions, metrics, date range and segments. The settings are public fields, and their
 * annotations tell the REST and form layers how to label, offer, show and require each one. The
 * no-argument constructor sets the defaults. The copy constructor and copyFieldsFrom rebuild
 * nested beans and lists but share the string and enum values. valueEquals, valueEqualsFiltered
 * and hashCode all walk the same eight fields in the same order, each after first deferring to
 * BlockOptions for the inherited state.
 */
package com.quarelia.datamodel;

import com.quarelia.FontAwareRadioButton;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;

import java.util.ArrayList;

/**
 * Registers the type in the DataManagerApi group; the REST spec documents a Connection section
 * whose parameters come from oauthOptions, and a Report section.
 */
@TypeInfo(group = "DataManagerApi", value = "GoogleAnalyticsOptions")
@RestApiSpec({
	@ApiInfo(path = "Connection", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE))),
	@ApiInfo(path = "Report", value = @RestApiTypeDoc(summary = "."))
})
public class GoogleAnalyticsOptions extends BlockOptions {

	// Service identifier handed to OAuthConnectorOptions by the no-argument constructor; it is
	// assigned once in the static initializer and interned.
	private static final String OAUTH_SERVICE;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Decodes the character data in place
		if (chars.length > 0) do {
			int key;
			// The key cycles through seven values by index modulo 7, so index 7 reuses the key of
			// index 0, index 8 that of index 1, and so on.
			switch (index % 7) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 108;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 57;
					break;
				case 4:
					key = 124;
					break;
				case 5:
					key = 50;
					break;
				default:
					key = 110;
					break;
			}
			// Each character is replaced in place by itself XORed with 22 XOR the chosen key.
			chars[index] = (char) (chars[index] ^ (22 ^ key));
			index++;
		} while (index < chars.length);
		OAUTH_SERVICE = new String(chars).intern();
	}

	// Starts disconnected with no profile, the VISITORS_GEOGRAPHICAL report, empty mutable lists
	// and a fresh date range, so the fields whose condition tests connected stay hidden until
	// connected becomes true.
	public GoogleAnalyticsOptions() {
		oauthOptions = new OAuthConnectorOptions(OAUTH_SERVICE);
		connected = false;
		profile = null;
		reportType = ReportType3.VISITORS_GEOGRAPHICAL;
		dimensions = new ArrayList<>();
		metrics = new ArrayList<>();
		dateRangeOptions = new DateRangeOptions();
		segments = new ArrayList<>();
	}

	@ColumnSpec(type = FieldType2.OAUTH, required = true, label = "Connection")
	@RestFieldOptions(includeNulls = false)
	public OAuthConnectorOptions oauthOptions;

	// Read-only in the column spec; profile, reportType, dateRangeOptions and segments carry a
	// condition that connected is true.
	@ColumnSpec(readOnly = true)
	public boolean connected;

	// Choices come from the GoogleAnalyticsProfiles source, depend on oauthOptions and can be
	// refreshed, so a changed connection can repopulate them.
	@ColumnSpec(label = "Profile", type = FieldType2.CHOICE, choicesSource = "GoogleAnalyticsProfiles", dependsOn = @DependsOn("oauthOptions"), refreshable = true,  condition = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE))
	public String profile;

	@ColumnSpec(label = "Report type",  condition = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE))
	public ReportType3 reportType;

	// Unlike the connected-gated fields, dimensions and metrics are conditioned on reportType with
	// the suffix CUSTOM.
	@ColumnSpec(label = "Dimensions", type = FieldType2.CHOICE, choicesSource = "GoogleAnalyticsDimensions", multiple = true, condition = @RestParameter(name = "reportType", suffix = "CUSTOM"))
	public ArrayList<String> dimensions;

	@ColumnSpec(label = "Metrics", type = FieldType2.CHOICE, choicesSource = "GoogleAnalyticsMetrics", multiple = true, condition = @RestParameter(name = "reportType", suffix = "CUSTOM"), requirement = @RestRequirementOptions(example = "Select one or more metrics."))
	public ArrayList<String> metrics;

	@ColumnSpec(label = "Date range",  condition = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE))
	public DateRangeOptions dateRangeOptions;

	@ColumnSpec(label = "Segments", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, choicesSource = "GoogleAnalyticsSegments", dependsOn = @DependsOn("oauthOptions"), refreshable = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),  condition = @RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE))
	public ArrayList<String> segments;

	@MethodAnnotation
	@Override
	public boolean valueEqualsFiltered(Bean obj, NullResultPolicy filterForNested) {
		if (!super.valueEqualsFiltered(obj, filterForNested)) {
			return false;
		}
		// The cast happens only after the inherited comparison has passed.
		GoogleAnalyticsOptions other = (GoogleAnalyticsOptions) obj;
		// Identical references, including both null, pass at once; otherwise a single null side
		// means unequal, and two nested beans are compared with the filter passed down.
		if (this.oauthOptions != other.oauthOptions && (this.oauthOptions == null || other.oauthOptions == null
				|| !BeanUtils3.beansEqualFiltered(this.oauthOptions, other.oauthOptions, filterForNested))) {
			return false;
		}
		if (this.connected != other.connected) {
			return false;
		}
		if (this.profile != other.profile && (this.profile == null || other.profile == null || !this.profile.equals(other.profile))) {
			return false;
		}
		if (this.reportType != other.reportType) {
			return false;
		}
		// Lists must also have the same runtime class, so an ArrayList and a subclass holding the
		// same elements compare unequal.
		if (this.dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null
				|| this.dimensions.getClass() != other.dimensions.getClass()
				|| !BeanUtils3.listsEqualFiltered(this.dimensions, other.dimensions, filterForNested))) {
			return false;
		}
		if (this.metrics != other.metrics && (this.metrics == null || other.metrics == null
				|| this.metrics.getClass() != other.metrics.getClass()
				|| !BeanUtils3.listsEqualFiltered(this.metrics, other.metrics, filterForNested))) {
			return false;
		}
		if (this.dateRangeOptions != other.dateRangeOptions && (this.dateRangeOptions == null || other.dateRangeOptions == null
				|| !BeanUtils3.beansEqualFiltered(this.dateRangeOptions, other.dateRangeOptions, filterForNested))) {
			return false;
		}
		if (this.segments != other.segments && (this.segments == null || other.segments == null
				|| this.segments.getClass() != other.segments.getClass()
				|| !BeanUtils3.listsEqualFiltered(this.segments, other.segments, filterForNested))) {
			return false;
		}
		return true;
	}

	// Same field order and null rules as valueEqualsFiltered, but nested beans use their own
	// valueEquals and lists use BeanUtils3.listsEqual with no filter.
	@MethodAnnotation
	@Override
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		GoogleAnalyticsOptions other = (GoogleAnalyticsOptions) obj;
		if (this.oauthOptions != other.oauthOptions
				&& (this.oauthOptions == null || other.oauthOptions == null || !this.oauthOptions.valueEquals(other.oauthOptions))) {
			return false;
		}
		if (this.connected != other.connected) {
			return false;
		}
		if (this.profile != other.profile && (this.profile == null || other.profile == null || !this.profile.equals(other.profile))) {
			return false;
		}
		if (this.reportType != other.reportType) {
			return false;
		}
		if (this.dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null
				|| this.dimensions.getClass() != other.dimensions.getClass()
				|| !BeanUtils3.listsEqual(this.dimensions, other.dimensions))) {
			return false;
		}
		if (this.metrics != other.metrics && (this.metrics == null || other.metrics == null
				|| this.metrics.getClass() != other.metrics.getClass() || !BeanUtils3.listsEqual(this.metrics, other.metrics))) {
			return false;
		}
		if (this.dateRangeOptions != other.dateRangeOptions && (this.dateRangeOptions == null || other.dateRangeOptions == null
				|| !this.dateRangeOptions.valueEquals((Bean) other.dateRangeOptions))) {
			return false;
		}
		if (this.segments != other.segments && (this.segments == null || other.segments == null
				|| this.segments.getClass() != other.segments.getClass() || !BeanUtils3.listsEqual(this.segments, other.segments))) {
			return false;
		}
		return true;
	}

	// Folds each field into the inherited hash with hash = 31 * hash + x; for example, from a
	// super hash h, connected being true makes the step 31 * h' + 1231, where h' is the hash so
	// far. Booleans add 1231 or 1237, as Boolean.hashCode does. reportType adds its ordinal,
	// which, unlike the identity-based Enum.hashCode, is the same on every run; null adds 0, the
	// same as the first constant, and reordering the enum changes the hashes.
	@MethodAnnotation
	@Override
	public int hashCode() {
		boolean state = FontAwareRadioButton.getState();
		int hash = super.hashCode();
		hash = 31 * hash + (this.oauthOptions != null ? this.oauthOptions.hashCode() : 0);
		hash = 31 * hash + (this.connected ? 1231 : 1237);
		hash = 31 * hash + (this.profile != null ? this.profile.hashCode() : 0);
		hash = 31 * hash + (this.reportType != null ? this.reportType.ordinal() : 0);
		hash = 31 * hash + (this.dimensions != null ? this.dimensions.hashCode() : 0);
		hash = 31 * hash + (this.metrics != null ? this.metrics.hashCode() : 0);
		hash = 31 * hash + (this.dateRangeOptions != null ? this.dateRangeOptions.hashCode() : 0);
		hash = 31 * hash + (this.segments != null ? this.segments.hashCode() : 0);
		if (state) {
			Bean.processNames(new String[4]);
		}
		return hash;
	}

	@MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		// The null marker only selects the copy-constructor overload.
		return new GoogleAnalyticsOptions(this, (ArgumentHolder) null);
	}

	// Nested oauth and date-range beans are rebuilt with their own copy constructors and lists go
	// through ListCopier, so the copy's lists can be edited without touching the source. profile
	// and reportType are shared, being an immutable String and an enum value. Null source fields
	// stay null.
	public GoogleAnalyticsOptions(GoogleAnalyticsOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		boolean state = FontAwareRadioButton.getState();
		this.oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
		this.connected = copyFrom.connected;
		this.profile = copyFrom.profile;
		this.reportType = copyFrom.reportType;
		this.dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions);
		this.metrics = copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics);
		this.dateRangeOptions = copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null);
		this.segments = copyFrom.segments == null ? null : ListCopier.copy(copyFrom.segments);
		// When Bean.currentContext() is null, the flag read at the start is written back inverted.
		if (Bean.currentContext() == null) {
			FontAwareRadioButton.setState(!state);
		}
	}

	// Performs the same per-field copying as the copy constructor, but overwrites an existing
	// instance; super.copyFieldsFrom runs first so the inherited fields are replaced too.
	@MethodAnnotation
	protected void copyFieldsFrom(GoogleAnalyticsOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
		this.connected = copyFrom.connected;
		this.profile = copyFrom.profile;
		this.reportType = copyFrom.reportType;
		this.dimensions = copyFrom.dimensions == null ? null : ListCopier.copy(copyFrom.dimensions);
		this.metrics = copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics);
		this.dateRangeOptions = copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null);
		this.segments = copyFrom.segments == null ? null : ListCopier.copy(copyFrom.segments);
	}

}
