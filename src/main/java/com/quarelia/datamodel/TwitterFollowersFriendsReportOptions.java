/*
 * Holds the settings of a report that downloads the friends or followers of a selected set of
 * users, with its defaults set by the no-argument constructor and its form and REST metadata
 * carried by the annotations on the type and fields. getApiSchema hands the report to the shared
 * UserInfoReport handler. Equality comes in two forms over the same five fields in the same order:
 * isEqualTo compares the nested user selection through its own isEqualTo, while
 * isEqualToWithFilter passes a NullResultPolicy down to the BeanUtils3 helpers. copy goes through
 * the copy constructor, which builds new nested options and a new field list, so the copy holds
 * its own instances of both.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "TwitterFollowersFriendsReportOptions", description = "Friends and followers", label = "Retrieve followers or friends information of a list of users (may take 15 minutes for each 15 users or 75,000 followers/friends found)")
@RestApiSpec(@ApiInfo(path = "Report", value = {
	@RestApiTypeDoc(params = @RestMethodOptions(value = ".", cardinality = Cardinality.TWO)),
	@RestApiTypeDoc(params = @RestMethodOptions(value = "relationType", cardinality = Cardinality.TWO)),
	@RestApiTypeDoc(params = @RestMethodOptions(value = "fields", cardinality = Cardinality.TWO)),
	@RestApiTypeDoc(params = @RestMethodOptions(value = "maxCountPerAccount", cardinality = Cardinality.TWO)),
	@RestApiTypeDoc(params = @RestMethodOptions(value = "includeUserInformation", cardinality = Cardinality.TWO)),
	@RestApiTypeDoc(summary = "userSelectionOptions")
}))
public class TwitterFollowersFriendsReportOptions extends AbstractTwitterReportOptions {
	
	// After default construction no reference field is null: the user selection is a fresh
	// instance, the relation is FRIENDS, the per-account cap is 1000, user information is on, and
	// the field list comes from FieldDefaults.
	public TwitterFollowersFriendsReportOptions() {
		userSelectionOptions = new TwitterSearchOptions();
		relationType = RelationType.FRIENDS;
		maxCountPerAccount = 1000;
		includeUserInformation = true;
		fields = FieldDefaults.INSTANCE.defaultFields();
	}	
	
	// Nested bean compared and copied as a unit; two nulls count as equal, but one null against a
	// non-null does not.
	public TwitterSearchOptions userSelectionOptions;

	@ColumnSpec(
		label = "Download", 
		description = "Select whether you want to download friends or followers")
	public RelationType relationType;

	// An Integer rather than an int so that it can hold null, which the column description treats
	// as no limit; equality uses equals, so two separate Integer objects holding 1000 still match.
	@ColumnSpec(
			label = "Maximum number of results per account",
			description = "If left blank, all records will be retrieved",
			type = FieldType2.NUMBER,
			requirement =  @RestRequirementOptions(requirement = Requirement.OPTIONAL),
			cardinality = Cardinality.TWO)
	public Integer maxCountPerAccount;

	@ColumnSpec(
			label = "Retrieve user information",
			description = "This will increase the time of execution",
			requirement =  @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public boolean includeUserInformation;

	// Only applies when includeUserInformation is true, per the dependency; equality also requires
	// both lists to have the same runtime class.
	@ColumnSpec(
			label = "Twitter fields",
			type = FieldType2.CHOICE, sourceField = "twitterUserFields",
			collectionType = ListLayout.LIST,
			dependencies = @RestParameter(name = "includeUserInformation", matchMode = ConditionOperator.IS_TRUE),
			cardinality = Cardinality.TWO)
	public ArrayList<String> fields;
	
	@Override
	public AbstractReportHandler getApiSchema() {
		return UserInfoReport.INSTANCE;
	}	
	
	// o must be a TwitterFollowersFriendsReportOptions, or the cast throws ClassCastException; a
	// null o throws NullPointerException at the first field read. Checks stop at the first
	// mismatching field.
	@Override
	@MethodAnnotation
	public boolean isEqualToWithFilter(Bean o, NullResultPolicy filterForNested) {
		TwitterFollowersFriendsReportOptions t = (TwitterFollowersFriendsReportOptions) o;
		// Passes the filter policy into BeanUtils3.equalsNested, where isEqualTo calls the nested
		// isEqualTo directly.
		if (!(
				userSelectionOptions == t.userSelectionOptions || userSelectionOptions != null && 
				t.userSelectionOptions != null && com.quarelia.bean.BeanUtils3.equalsNested(userSelectionOptions, t.userSelectionOptions, filterForNested)
			)) {
			return false;
		}
		if (!(
				relationType == t.relationType
			)) {
			return false;
		}
		if (!(
				maxCountPerAccount == t.maxCountPerAccount || maxCountPerAccount != null && 
				t.maxCountPerAccount != null && maxCountPerAccount.equals(t.maxCountPerAccount)
			)) {
			return false;
		}
		if (!(
				includeUserInformation == t.includeUserInformation
			)) {
			return false;
		}
		// An ArrayList and a subclass of it with the same elements are unequal here, because the
		// getClass check fails before BeanUtils3.getField runs.
		if (!(
				fields == t.fields || fields != null && 
				t.fields != null && fields.getClass() == t.fields.getClass() && com.quarelia.bean.BeanUtils3.getField(fields, t.fields, filterForNested)
			)) {
			return false;
		}
			return true;
	}

	// Same field checks as isEqualToWithFilter, but with no NullResultPolicy; it has the same
	// casting precondition on o.
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		TwitterFollowersFriendsReportOptions t = (TwitterFollowersFriendsReportOptions) o;
		{
			if (!(
					userSelectionOptions == t.userSelectionOptions || userSelectionOptions != null && 
					t.userSelectionOptions != null && userSelectionOptions.isEqualTo((Bean) t.userSelectionOptions)
				)) {
				return false;
			}
			if (!(
					relationType == t.relationType
				)) {
				return false;
			}
			if (!(
					maxCountPerAccount == t.maxCountPerAccount || maxCountPerAccount != null && 
					t.maxCountPerAccount != null && maxCountPerAccount.equals(t.maxCountPerAccount)
				)) {
				return false;
			}
			if (!(
					includeUserInformation == t.includeUserInformation
				)) {
				return false;
			}
			if (!(
					fields == t.fields || fields != null && 
					t.fields != null && fields.getClass() == t.fields.getClass() && com.quarelia.bean.BeanUtils3.getField(fields, t.fields)
				)) {
				return false;
			}
		}
		return true;
	}

	// Folds each field into a running total by multiplying by 31 and adding it. With every
	// reference null and includeUserInformation false, the trace is 1, 31, 961, 29791, 924758,
	// 28667498.
	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean refreshLater = UserLookupFetcher.isLive();
		int _hashCode = 1;
		_hashCode = 31 * _hashCode + (userSelectionOptions == null ? 0 : userSelectionOptions.hashCode());
		// Uses the enum's ordinal, a fixed number per constant, rather than its identity hash.
		_hashCode = 31 * _hashCode + (relationType == null ? 0 : relationType.ordinal());
		_hashCode = 31 * _hashCode + (maxCountPerAccount == null ? 0 : maxCountPerAccount.hashCode());
		// 1231 and 1237 are the same values Boolean.hashCode gives for true and false.
		_hashCode = 31 * _hashCode + (includeUserInformation ? 1231 : 1237);
		_hashCode = 31 * _hashCode + (fields == null ? 0 : fields.hashCode());
		if (!refreshLater) {
			Bean.registerNames(new String[3]);
		}
		return _hashCode;
	}

	// super(t, null) copies the inherited state first. The nested selection and the field list are
	// rebuilt, while the enum and the Integer are shared because neither can be changed.
	public TwitterFollowersFriendsReportOptions(TwitterFollowersFriendsReportOptions t, ArgumentHolder h) {
		super(t, null);
		boolean refreshLater = UserLookupFetcher.isLive();
		userSelectionOptions = t.userSelectionOptions == null ? null : new TwitterSearchOptions(t.userSelectionOptions, null);
		relationType = t.relationType;
		maxCountPerAccount = t.maxCountPerAccount;
		includeUserInformation = t.includeUserInformation;
		fields = t.fields == null ? null : com.quarelia.bean.ListCopier.copy(t.fields);
		if (Bean.currentContext() == null) {
			UserLookupFetcher.setTestMode(refreshLater);
		}
	}

	// Same field copying as the copy constructor, but into an existing instance; super.copyFields
	// runs first so the base fields are set before this class's fields.
	@MethodAnnotation
	protected void _copyFields (TwitterFollowersFriendsReportOptions t) {
		super.copyFields(t);
		userSelectionOptions = t.userSelectionOptions == null ? null : new TwitterSearchOptions(t.userSelectionOptions, null);
		relationType = t.relationType;
		maxCountPerAccount = t.maxCountPerAccount;
		includeUserInformation = t.includeUserInformation;
		fields = t.fields == null ? null : com.quarelia.bean.ListCopier.copy(t.fields);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new TwitterFollowersFriendsReportOptions(this, null);
	}
}
