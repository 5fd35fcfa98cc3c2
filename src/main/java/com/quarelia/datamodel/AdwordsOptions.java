/*
 * Holds the settings for a block that pulls reports through an OAuth connection: the connection
 * itself, a customer id, optional date-range filtering, a report type, the list of report fields
 * and a download timeout. The class annotations arrange these fields into Connection, Report and
 * Filter groups. Each field's ColumnSpec gives its label and type, and most fields carry a
 * dependency on connected being true. The default constructor fills every field except customerId.
 * The copy constructor and copyFields duplicate an existing instance and build new nested option
 * objects instead of sharing them. matchesNested, equalsContent and hashCode each call
 * BlockOptions first and then walk the same nine fields in the same order.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.Bean;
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

@TypeInfo(group = "DataManagerApi", value = "AdwordsOptions")
@RestApiSpec({
	@ApiInfo(path = "Connection", value =
		@RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE))),
	@ApiInfo(path = "Report", value = {
			@RestApiTypeDoc(params = @RestMethodOptions(".")),	
			@RestApiTypeDoc(params = @RestMethodOptions(value = "customerId")),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "reportTypeName")),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "reportFields")),
			@RestApiTypeDoc(params = @RestMethodOptions(value = "timeout"))
		}),
	@ApiInfo(path = "Filter", value = {
			@RestApiTypeDoc(summary = "."),
		}),
	})
public class AdwordsOptions extends BlockOptions {

	// Key handed to the OAuthConnectorOptions that the default constructor creates; it is set once
	// in the static initializer and interned.
	static private final String oauthKey;
	
	static {
		char[] arr = "".toCharArray();
		int i = 0, l = arr.length;
		// The length test guards the do-while, which would otherwise run its body once even for an
		// empty array and index past its end.
		if (arr.length > 0) do {
			int k;
			switch (i % 7) {
				case 0: k = 40; break;
				case 1: k = 125; break;
				case 2: k = 12; break;
				case 3: k = 117; break;
				case 4: k = 27; break;
				case 5: k = 13; break;
				default: k = 97; break;
			}
			arr[i] ^= 30 ^ k;
			i++;
		} while (i < l);
		oauthKey = (new String(arr)).intern();
	}
	
	/** Default constructor */
	public AdwordsOptions() {
		// Builds the connection options from the static key, so each default instance starts with
		// its own OAuthConnectorOptions object rather than a shared one.
		this.oauthOptions = new OAuthConnectorOptions(oauthKey);
		this.connected = false;
		this.filterByDateRange = false;
		this.dateRangeOptions = new DateRangeOptions();
		this.includeZeroImpressions = false;
		// The report type starts as whatever AdWordsReportTypeSource.INSTANCE gives as its
		// default; customerId is not set here and stays null until assigned.
		this.reportTypeName = AdWordsReportTypeSource.INSTANCE.getDefaultValue();
		this.reportFields = new ArrayList<>();
		// The field's description gives the unit as seconds, so a new instance allows 300 seconds,
		// five minutes, for a report download.
		this.timeout = 300;
	}
	
	// Shown expanded under the Connection label; includeNulls = false is set for its REST field
	// options.
	@ColumnSpec(type = FieldType2.OAUTH, label = "Connection", expanded = true)
	@RestFieldOptions(includeNulls = false)
	public OAuthConnectorOptions oauthOptions;

	// Flag that the other connection-dependent fields test: customerId, filterByDateRange,
	// includeZeroImpressions, reportTypeName, reportFields and timeout each carry a dependency
	// requiring it to be true.
	@ColumnSpec(primary = true)
	public boolean connected;

	@ColumnSpec(type = FieldType2.TEXT, label = "Customer ID", description = "Adwords customer id, e.g. 111-222-3333", dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public String customerId;

	@ColumnSpec(label = "Filter by date range", dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public boolean filterByDateRange;

	// Depends on filterByDateRange rather than connected. The constructor still creates a
	// DateRangeOptions, so the object exists while the switch is off.
	@ColumnSpec(label = "Date range", dependencies = {@RestParameter(name = "filterByDateRange", matchMode = ConditionOperator.IS_TRUE)})
	public DateRangeOptions dateRangeOptions;

	@ColumnSpec(label = "Allow rows with zero impressions", dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public boolean includeZeroImpressions;

	@ColumnSpec(label = "Report type", type = FieldType2.CHOICE, choiceMode = ChoiceMode.LIST, choiceSource="AdWordsReportTypes", dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public String reportTypeName;
	
	// A multi-column choice filled from the AdWordsReportFields source; it starts as an empty
	// list.
	@ColumnSpec(label = "Report fields", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTICOLUMN, choiceSource="AdWordsReportFields", dependsOn = @DependsOn("."), dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public ArrayList<String> reportFields;
	
	@ColumnSpec(type = FieldType2.NUMBER, label = "Report download timeout", description = "Timeout in seconds", dependencies = {@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE)})
	public int timeout;

	// Compares field by field after the BlockOptions check passes, and returns false at the first
	// difference. A reference field matches when both sides are null or are the same object;
	// otherwise both must be non-null and match. Nested beans go through
	// BeanUtils3.nestedBeansMatch with filterForNested, strings through equals, and the booleans
	// and timeout by value.
	@Override
	@MethodAnnotation
	public boolean matchesNested(final com.quarelia.bean.Bean obj,final NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		// The cast is reached only after the superclass check returns true; obj must be an
		// AdwordsOptions or the cast throws ClassCastException.
		final AdwordsOptions other = (AdwordsOptions)obj;
		if (this.oauthOptions != other.oauthOptions && (this.oauthOptions == null || other.oauthOptions == null || !com.quarelia.bean.BeanUtils3.nestedBeansMatch(this.oauthOptions, other.oauthOptions, filterForNested))) return false;
		if (this.connected != other.connected) return false;
		if (this.customerId != other.customerId && (this.customerId == null || other.customerId == null || !this.customerId.equals(other.customerId))) return false;
		if (this.filterByDateRange != other.filterByDateRange) return false;
		if (this.dateRangeOptions != other.dateRangeOptions && (this.dateRangeOptions == null || other.dateRangeOptions == null || !com.quarelia.bean.BeanUtils3.nestedBeansMatch(this.dateRangeOptions, other.dateRangeOptions, filterForNested))) return false;
		if (this.includeZeroImpressions != other.includeZeroImpressions) return false;
		if (this.reportTypeName != other.reportTypeName && (this.reportTypeName == null || other.reportTypeName == null || !this.reportTypeName.equals(other.reportTypeName))) return false;
		// The lists are compared only when both are non-null and of the same runtime class. Only
		// then is BeanUtils3.getField given both lists and filterForNested.
		if (this.reportFields != other.reportFields && (this.reportFields == null || other.reportFields == null || this.reportFields.getClass() != other.reportFields.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.reportFields, other.reportFields, filterForNested))) return false;
		if (this.timeout != other.timeout) return false;
		return true;
	}

	// Same walk as matchesNested, but the nested beans compare through their own equalsContent,
	// and the list check calls BeanUtils3.getField without a filter argument.
	@Override
	@MethodAnnotation
	public boolean equalsContent(final com.quarelia.bean.Bean obj) {
		if (!super.equalsContent(obj)) return false;
		final AdwordsOptions other = (AdwordsOptions)obj;
		if (this.oauthOptions != other.oauthOptions && (this.oauthOptions == null || other.oauthOptions == null || !this.oauthOptions.equalsContent(other.oauthOptions))) return false;
		if (this.connected != other.connected) return false;
		if (this.customerId != other.customerId && (this.customerId == null || other.customerId == null || !this.customerId.equals(other.customerId))) return false;
		if (this.filterByDateRange != other.filterByDateRange) return false;
		if (this.dateRangeOptions != other.dateRangeOptions && (this.dateRangeOptions == null || other.dateRangeOptions == null || !this.dateRangeOptions.equalsContent(other.dateRangeOptions))) return false;
		if (this.includeZeroImpressions != other.includeZeroImpressions) return false;
		if (this.reportTypeName != other.reportTypeName && (this.reportTypeName == null || other.reportTypeName == null || !this.reportTypeName.equals(other.reportTypeName))) return false;
		if (this.reportFields != other.reportFields && (this.reportFields == null || other.reportFields == null || this.reportFields.getClass() != other.reportFields.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.reportFields, other.reportFields))) return false;
		if (this.timeout != other.timeout) return false;
		return true;
	}

	// Folds the superclass hash with each field in the same order as the comparison methods, using
	// the multiply-by-31 step. A null counts as 0, and a flag counts as 1231 for true or 1237 for
	// false, as Boolean.hashCode does. For example, with a superclass hash of 0 and a null
	// oauthOptions, the result is 0 after the first field and 31*0 + 1237 = 1237 once a false
	// connected is added.
	@Override
	@MethodAnnotation
	public int hashCode() {
		final com.quarelia.bean.Bean[] cache = RowListFactory.getCache();
		int result = super.hashCode();
		result = 31 * result + (this.oauthOptions == null ? 0 : this.oauthOptions.hashCode());
		result = 31 * result + (this.connected ? 1231 : 1237);
		result = 31 * result + (this.customerId == null ? 0 : this.customerId.hashCode());
		result = 31 * result + (this.filterByDateRange ? 1231 : 1237);
		result = 31 * result + (this.dateRangeOptions == null ? 0 : this.dateRangeOptions.hashCode());
		result = 31 * result + (this.includeZeroImpressions ? 1231 : 1237);
		result = 31 * result + (this.reportTypeName == null ? 0 : this.reportTypeName.hashCode());
		result = 31 * result + (this.reportFields == null ? 0 : this.reportFields.hashCode());
		// timeout enters as its raw int, so the default 300 adds exactly 300 at this step.
		result = 31 * result + this.timeout;
		if (cache == null) { Bean.setRegistryStrings(new String[3]); }
		return result;
	}

	// Copy constructor; the marker argument is not read here. The two nested option beans are
	// rebuilt through their own copy constructors, strings and primitives are assigned directly,
	// and the list is passed through ListCopier.copy rather than assigned. The copy therefore
	// holds its own OAuthConnectorOptions and DateRangeOptions objects.
	public AdwordsOptions(final AdwordsOptions copyFrom,final com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.oauthOptions = (copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null));
		this.connected = copyFrom.connected;
		this.customerId = copyFrom.customerId;
		this.filterByDateRange = copyFrom.filterByDateRange;
		this.dateRangeOptions = (copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
		this.includeZeroImpressions = copyFrom.includeZeroImpressions;
		this.reportTypeName = copyFrom.reportTypeName;
		this.reportFields = (copyFrom.reportFields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.reportFields));
		this.timeout = copyFrom.timeout;
	}


	// Overwrites this instance with copyFrom's values: first the superclass copyFieldsFrom, then
	// the same per-field rules as the copy constructor. Null nested values in copyFrom become null
	// here.
	@MethodAnnotation
	protected void copyFields(final AdwordsOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.oauthOptions = (copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null));
		this.connected = copyFrom.connected;
		this.customerId = copyFrom.customerId;
		this.filterByDateRange = copyFrom.filterByDateRange;
		this.dateRangeOptions = (copyFrom.dateRangeOptions == null ? null : new DateRangeOptions(copyFrom.dateRangeOptions, null));
		this.includeZeroImpressions = copyFrom.includeZeroImpressions;
		this.reportTypeName = copyFrom.reportTypeName;
		this.reportFields = (copyFrom.reportFields == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.reportFields));
		this.timeout = copyFrom.timeout;
	}

	// Returns a new instance built by the copy constructor, so callers holding only the Bean type
	// get the copy rules above.
	@Override
	@MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new AdwordsOptions(this, null);
	}

}
