/*
 * Holds the user selection for a search: a flag choosing between a manual list of user keys and a
 * field taken from an upstream block, plus the two alternatives it switches between. Annotation
 * dependencies tie userKeys to the flag being false and userKeyFieldName to it being true.
 * Equality and hashing cover all three fields, with lists also required to share a runtime class
 * to compare equal. The copy constructor and copyFieldsFrom pass the list through ListCopier.copy
 * while assigning the other two fields directly.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptor;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldSize;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The registered type value is TwitterUserSelectionOptions, not the class name.
 */
@TypeInfo(group="DataManagerApi", value="TwitterUserSelectionOptions")
@RestApiSpec({
		@ApiInfo(path="Search by user", value={
				@RestApiTypeDoc(params=@RestMethodOptions("useUpstreamBlock")),
				@RestApiTypeDoc(params=@RestMethodOptions(value="userKeys", 
						label="Usernames or user Ids",
						example="List of usernames or user Ids which identifies the user for which you would like to retrieve data.")),
				@RestApiTypeDoc(params=@RestMethodOptions(value="userKeyFieldName", 
						label="Username or user Id field",
						example="Select here the field which identifies the username or user id for which you would like retrieve data."))
			})
})
public class TwitterSearchOptions extends ReflectiveBean {
	
	// false selects the manual list and true the upstream block; autoSubmit is set on this choice.
	@ColumnSpec(label="Source of user list for search",
			type=FieldType2.CHOICE,
			options={
				@ApiDescriptor(value=false, example="Use users from a manual list"),
				@ApiDescriptor(value=true, example="Use users from upstream block")
			},
			size=FieldSize.COMPACT, 
			widget=WidgetType.INLINED,
			autoSubmit=true
			)
	public boolean useUpstreamBlock = false;
	
	// Starts as a one-element list, so a new instance already holds a single entry.
	@ColumnSpec(label="Users",
			requirementOptions=
			@
			RestRequirementOptions(requirement=Requirement.OPTIONAL),
			dependency=@
			RestParameter(name="useUpstreamBlock", matchMode=ConditionOperator.IS_FALSE)
			)
	public ArrayList<String> userKeys = new ArrayList(Arrays.asList(""));
	
	// Offered as a field choice and carries BindableFieldAnnotation; its dependency matches when
	// useUpstreamBlock is true.
	@ColumnSpec(label="User field", type=FieldType2.FIELD_CHOICE,
			requirementOptions=
			@
			RestRequirementOptions(requirement=Requirement.OPTIONAL),
			dependency=@
			RestParameter(name="useUpstreamBlock", matchMode=ConditionOperator.IS_TRUE)
			)
	@BindableFieldAnnotation
	public String userKeyFieldName;
	
	public TwitterSearchOptions() {		
	}	

	// Stores the caller's list itself without copying, so later changes to that list show up here;
	// a null argument leaves userKeys null.
	public TwitterSearchOptions(ArrayList<String> usersKeys) {		
		this.userKeys = usersKeys;
	}

	// Field-by-field comparison; filterForNested is passed on to the list comparison
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, FieldFilter filterForNested) {
		TwitterSearchOptions other = (TwitterSearchOptions) obj;
		if (useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		// Besides the null checks, both lists must have the same runtime class before
		// BeanUtils3.listsEqual compares them with the caller's filter.
		if (userKeys != other.userKeys && (userKeys == null || other.userKeys == null
				|| userKeys.getClass() != other.userKeys.getClass()
				|| !BeanUtils3.listsEqual(userKeys, other.userKeys, filterForNested))) {
			return false;
		}
		if (userKeyFieldName != other.userKeyFieldName && (userKeyFieldName == null || other.userKeyFieldName == null
				|| !userKeyFieldName.equals(other.userKeyFieldName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		TwitterSearchOptions other = (TwitterSearchOptions) obj;
		if (useUpstreamBlock != other.useUpstreamBlock) {
			return false;
		}
		// Same checks as above, but listsEqual is called without a filter.
		if (userKeys != other.userKeys && (userKeys == null || other.userKeys == null
				|| userKeys.getClass() != other.userKeys.getClass() || !BeanUtils3.listsEqual(userKeys, other.userKeys))) {
			return false;
		}
		if (userKeyFieldName != other.userKeyFieldName && (userKeyFieldName == null || other.userKeyFieldName == null
				|| !userKeyFieldName.equals(other.userKeyFieldName))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The flag contributes 1231 for true and 1237 for false, as Boolean.hashCode does; with
		// false and both other fields null the result is (31 + 1237) * 31 * 31 = 1218548.
		return ((1 * 31 + (useUpstreamBlock ? 1231 : 1237)) * 31 + (userKeys == null ? 0 : userKeys.hashCode())) * 31
				+ (userKeyFieldName == null ? 0 : userKeyFieldName.hashCode());
	}

	// Copy constructor; the marker argument only selects this overload
	public TwitterSearchOptions(TwitterSearchOptions copyFrom, CopyMarker marker) {
		useUpstreamBlock = copyFrom.useUpstreamBlock;
		// The list goes through ListCopier.copy instead of being assigned, while the boolean and
		// string are copied directly; a null list stays null.
		userKeys = copyFrom.userKeys == null ? null : ListCopier.copy(copyFrom.userKeys);
		userKeyFieldName = copyFrom.userKeyFieldName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(TwitterSearchOptions copyFrom) {
		// Overwrites all three fields of an existing instance the same way the copy constructor
		// sets them.
		useUpstreamBlock = copyFrom.useUpstreamBlock;
		userKeys = copyFrom.userKeys == null ? null : ListCopier.copy(copyFrom.userKeys);
		userKeyFieldName = copyFrom.userKeyFieldName;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new TwitterSearchOptions(this, null);
	}

}
