/*
 * Holds the settings of a report that fetches recent tweets posted by a set of users, handed to
 * the shared TaskProcessor handler through getApiSchema. The users come either from a manual list
 * (userKeys) or from fields of an upstream block (userKeyFieldName and the optional
 * sinceTweetIdFieldName), and useUpstreamBlock picks which; the column dependencies show only the
 * inputs for the chosen source. Further fields filter replies and retweets, set a start date gated
 * by fetchSinceDate, and hold nested status field options. isEqualToWithFilter, isEqualTo,
 * hashCode and the copy paths all walk the same nine fields in the same order.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.bean.restapi.ListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@TypeInfo(
		group = "DataManagerApi", 
		value = "TwitterTweetsByAccountReportOptions", 
		description = "User timelines", 
		label = "Retrieve last 3,000 tweets created by a list of users (may take 15 minutes for each 180 users)")
@RestApiSpec({

	@ApiInfo(path = "Report", value = {
		@RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
		@RestApiTypeDoc(summary = "statusFieldsOptions")
	}),

	@ApiInfo(path = "Search by user", value = {
		@RestApiTypeDoc(params = @RestMethodOptions("useUpstreamBlock")),
		@RestApiTypeDoc(params = @RestMethodOptions("userKeys")),
		@RestApiTypeDoc(params = {
				@RestMethodOptions("userKeyFieldName"),
				@RestMethodOptions("sinceTweetIdFieldName")
			})
	}),

	@ApiInfo(path = "Filter", value = {
		@RestApiTypeDoc(params = {
				@RestMethodOptions("fetchSinceDate"),
				@RestMethodOptions("sinceDate")
		}),
		@RestApiTypeDoc(params = @RestMethodOptions("includeReplies")),
		@RestApiTypeDoc(params = @RestMethodOptions("includeRetweets"))
	})
})

public class TwitterTweetsByAccountReportOptions extends AbstractTwitterReportOptions {
	
	// The default is the manual-list mode with a one-element user list, and replies and retweets
	// are off. fetchSinceDate keeps Java's default of false, and sinceDate and both field-name
	// strings stay null.
	public TwitterTweetsByAccountReportOptions() {
		useUpstreamBlock = false;
		// Arrays.asList gives a fixed-size list, so it is wrapped in an ArrayList to let callers
		// add or remove keys.
		userKeys = new ArrayList<String>(Arrays.asList(new String[] {""}));
		includeReplies = false;
		includeRetweets = false;
		statusFieldsOptions = new TwitterStatusFieldsOptions();
	}	
	
	@Override
	public AbstractReportHandler getApiSchema() {
		return TaskProcessor.INSTANCE;
	}
	
	// A two-way switch: false selects the manual userKeys list and true selects the upstream field
	// names, as the dependencies on the next three fields show.
	@ColumnSpec(
			label = "Source of user list for search",
			type = FieldType2.CHOICE, 
			options = {
				@ApiDescriptor(example = "Use users from a manual list", value = false), 
				@ApiDescriptor(example = "Use users from upstream block", value = true)
			},
			collectionType = ListLayout.COMPACT, 
			widget = WidgetType.INLINED, 
			expanded = true)
	public boolean useUpstreamBlock;

	@ColumnSpec(
			label = "Usernames or user Ids", 
			description = "List of usernames or user ids which identifies the user for which you would like to retrieve data.",
			dependencies = @RestParameter(name ="useUpstreamBlock", matchMode = ConditionOperator.IS_FALSE))
	public ArrayList<String> userKeys;

	// Names a field of the upstream block's data, not a user; it is read only when
	// useUpstreamBlock is true.
	@BindableFieldAnnotation
	@ColumnSpec(
			label = "Username or user Id field", 
			description = "Select here the field which identifies the user for which you would like to retrieve data.",
			type = FieldType2.FIELD_CHOICE,
			dependencies = @RestParameter(name ="useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE))
	public String userKeyFieldName;
	
	// Optional field name, also only for upstream mode; unlike the user key field it carries no
	// BindableFieldAnnotation.
	@ColumnSpec(
			label = "Tweet id from where to start retrieving tweets", 
			description = "If defined, it will only retrieve results more recent than the specified id.",
			type = FieldType2.FIELD_CHOICE,
			dependencies = @RestParameter(name ="useUpstreamBlock", matchMode = ConditionOperator.IS_TRUE),
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String sinceTweetIdFieldName;

	@ColumnSpec(
			label = "Include replies", 
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public boolean includeReplies;

	@ColumnSpec(
			label = "Include retweets", 
			requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public boolean includeRetweets;
	
	@ColumnSpec(label = "Fetch tweets since date")
	public boolean fetchSinceDate;
	
	// java.util.Date can be changed, so both copy paths clone it rather than share it.
	@ColumnSpec(
			label = "Since date (inclusive)", 
			description = "Returns tweets created since the beginning of the given date in UTC",
			type = FieldType2.DATE,
			requirement =  @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			dependencies = @RestParameter(name ="fetchSinceDate", matchMode = ConditionOperator.IS_TRUE))
	public Date sinceDate;
	
	public TwitterStatusFieldsOptions statusFieldsOptions;
	
	// o must be a TwitterTweetsByAccountReportOptions, or the cast throws ClassCastException.
	// Fields are checked in declaration order and the method returns false at the first
	// difference.
	@Override
	@MethodAnnotation
	public boolean isEqualToWithFilter(Bean o, NullResultPolicy filterForNested) {
		TwitterTweetsByAccountReportOptions t = (TwitterTweetsByAccountReportOptions) o;
		if (!(
				useUpstreamBlock == t.useUpstreamBlock
			)) {
			return false;
		}
		// Lists must share a runtime class before BeanUtils3.getField compares their contents with
		// the given filter policy.
		if (!(
				userKeys == t.userKeys || userKeys != null && 
				t.userKeys != null && userKeys.getClass() == t.userKeys.getClass() && com.quarelia.bean.BeanUtils3.getField(userKeys, t.userKeys, filterForNested)
			)) {
			return false;
		}
		if (!(
				userKeyFieldName == t.userKeyFieldName || userKeyFieldName != null && 
				t.userKeyFieldName != null && userKeyFieldName.equals(t.userKeyFieldName)
			)) {
			return false;
		}
		if (!(
				sinceTweetIdFieldName == t.sinceTweetIdFieldName || sinceTweetIdFieldName != null && 
				t.sinceTweetIdFieldName != null && sinceTweetIdFieldName.equals(t.sinceTweetIdFieldName)
			)) {
			return false;
		}
		if (!(
				includeReplies == t.includeReplies
			)) {
			return false;
		}
		if (!(
				includeRetweets == t.includeRetweets
			)) {
			return false;
		}
		if (!(
				fetchSinceDate == t.fetchSinceDate
			)) {
			return false;
		}
		// The class check makes a java.util.Date and a java.sql.Timestamp unequal even when both
		// hold the same instant; within one class, Date.equals compares the millisecond values.
		if (!(
				sinceDate == t.sinceDate || sinceDate != null && 
				t.sinceDate != null && sinceDate.getClass() == t.sinceDate.getClass() && sinceDate.equals(t.sinceDate)
			)) {
			return false;
		}
		// Only the nested options get the filter policy, through BeanUtils3.equalsNested; plain
		// fields are compared exactly.
		if (!(
				statusFieldsOptions == t.statusFieldsOptions || statusFieldsOptions != null && 
				t.statusFieldsOptions != null && com.quarelia.bean.BeanUtils3.equalsNested(statusFieldsOptions, t.statusFieldsOptions, filterForNested)
			)) {
			return false;
		}
		return true;
	}

	// Mirrors isEqualToWithFilter without a NullResultPolicy: the list goes to the two-argument
	// BeanUtils3.getField, and the nested options use their own isEqualTo.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		TwitterTweetsByAccountReportOptions t = (TwitterTweetsByAccountReportOptions) o;
		{
			if (!(
					useUpstreamBlock == t.useUpstreamBlock
				)) {
				return false;
			}
			if (!(
					userKeys == t.userKeys || userKeys != null && 
					t.userKeys != null && userKeys.getClass() == t.userKeys.getClass() && com.quarelia.bean.BeanUtils3.getField(userKeys, t.userKeys)
				)) {
				return false;
			}
			if (!(
					userKeyFieldName == t.userKeyFieldName || userKeyFieldName != null && 
					t.userKeyFieldName != null && userKeyFieldName.equals(t.userKeyFieldName)
				)) {
				return false;
			}
			if (!(
					sinceTweetIdFieldName == t.sinceTweetIdFieldName || sinceTweetIdFieldName != null && 
					t.sinceTweetIdFieldName != null && sinceTweetIdFieldName.equals(t.sinceTweetIdFieldName)
				)) {
				return false;
			}
			if (!(
					includeReplies == t.includeReplies
				)) {
				return false;
			}
			if (!(
					includeRetweets == t.includeRetweets
				)) {
				return false;
			}
			if (!(
					fetchSinceDate == t.fetchSinceDate
				)) {
				return false;
			}
			if (!(
					sinceDate == t.sinceDate || sinceDate != null && 
					t.sinceDate != null && sinceDate.getClass() == t.sinceDate.getClass() && sinceDate.equals(t.sinceDate)
				)) {
				return false;
			}
			if (!(
					statusFieldsOptions == t.statusFieldsOptions || statusFieldsOptions != null && 
					t.statusFieldsOptions != null && statusFieldsOptions.isEqualTo((Bean) t.statusFieldsOptions)
				)) {
				return false;
			}
		}
		return true;
	}

	// Same 31-based fold as the other options beans. The four booleans contribute 1231 for true
	// and 1237 for false, and each null reference contributes 0.
	@Override
	@MethodAnnotation
	public int hashCode() {
		int mode = TaskProcessor.getState();
		int _hashCode = 1;
		_hashCode = 31 * _hashCode + (useUpstreamBlock ? 1231 : 1237);
		_hashCode = 31 * _hashCode + (userKeys == null ? 0 : userKeys.hashCode());
		_hashCode = 31 * _hashCode + (userKeyFieldName == null ? 0 : userKeyFieldName.hashCode());
		_hashCode = 31 * _hashCode + (sinceTweetIdFieldName == null ? 0 : sinceTweetIdFieldName.hashCode());
		_hashCode = 31 * _hashCode + (includeReplies ? 1231 : 1237);
		_hashCode = 31 * _hashCode + (includeRetweets ? 1231 : 1237);
		_hashCode = 31 * _hashCode + (fetchSinceDate ? 1231 : 1237);
		_hashCode = 31 * _hashCode + (sinceDate == null ? 0 : sinceDate.hashCode());
		_hashCode = 31 * _hashCode + (statusFieldsOptions == null ? 0 : statusFieldsOptions.hashCode());
		if (mode != 0) {
			Bean.registerNames(new String[1]);
		}
		return _hashCode;
	}

	// super(t, null) copies the base state first. userKeys is rebuilt by ListCopier, sinceDate is
	// cloned, and statusFieldsOptions is rebuilt through its copy constructor, so later edits to
	// any of these on one object do not reach the other. The Strings and booleans are assigned
	// directly because they cannot be changed in place.
	public TwitterTweetsByAccountReportOptions(TwitterTweetsByAccountReportOptions t, ArgumentHolder h) {
		super(t, null);
		int count = TaskProcessor.getState();
		useUpstreamBlock = t.useUpstreamBlock;
		userKeys = t.userKeys == null ? null : com.quarelia.bean.ListCopier.copy(t.userKeys);
		userKeyFieldName = t.userKeyFieldName;
		sinceTweetIdFieldName = t.sinceTweetIdFieldName;
		includeReplies = t.includeReplies;
		includeRetweets = t.includeRetweets;
		fetchSinceDate = t.fetchSinceDate;
		// clone returns Object, hence the cast back to Date.
		sinceDate = (java.util.Date)(t.sinceDate == null ? null : t.sinceDate.clone());
		statusFieldsOptions = t.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(t.statusFieldsOptions, null);
		if (Bean.currentContext() == null) {
			count++;
			TaskProcessor.setState(count);
		}
	}

	// Copies into an existing instance with the same deep-copy rules as the copy constructor,
	// after super.copyFields has set the inherited fields.
	@MethodAnnotation
	protected void _copyFields (TwitterTweetsByAccountReportOptions t) {
		super.copyFields(t);
		useUpstreamBlock = t.useUpstreamBlock;
		userKeys = t.userKeys == null ? null : com.quarelia.bean.ListCopier.copy(t.userKeys);
		userKeyFieldName = t.userKeyFieldName;
		sinceTweetIdFieldName = t.sinceTweetIdFieldName;
		includeReplies = t.includeReplies;
		includeRetweets = t.includeRetweets;
		fetchSinceDate = t.fetchSinceDate;
		sinceDate = (java.util.Date)(t.sinceDate == null ? null : t.sinceDate.clone());
		statusFieldsOptions = t.statusFieldsOptions == null ? null : new TwitterStatusFieldsOptions(t.statusFieldsOptions, null);
	}

	// Returns a deep copy built by the copy constructor; the null argument is the ArgumentHolder,
	// which that constructor does not read.
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TwitterTweetsByAccountReportOptions(this, null);
	}
}
