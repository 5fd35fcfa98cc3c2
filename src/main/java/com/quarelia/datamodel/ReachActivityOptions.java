/*
 * Holds activity settings for a reach report: an activity type that starts at NONE and three
 * multi-choice lists of activity groups, activities and activity metrics. Each list's condition is
 * tied to activityType: groups and metrics to it not being NONE, activities to it being
 * SHOW_EACH_ACTIVITY. All three lists depend on the profile under oauthOptions, and activities
 * also depend on the chosen activity groups, so the choices form a chain. The copy constructor
 * copies each list into a new ArrayList.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.SelectionMode;

@TypeInfo(api = "DataManagerApi", value = "DoubleClickReachReportActivityOptions")
public class ReachActivityOptions extends ReflectiveBean {

	@ColumnSpec(title = "Activity type")
	public ActivityType2 activityType = ActivityType2.NONE;

	@ColumnSpec(title = "Activity groups", fieldType = FieldType2.CHOICE, selectionMode = SelectionMode.MULTI, typeName = "DoubleClickActivityGroup", dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}), multiple = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "activityType", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE"))
	public ArrayList<String> activityGroups = new ArrayList<>();

	/**
	 * The third dependsOn path names activityGroups by its full slash path from the root,
	 * reportOptions/activityOptions/activityGroups, so the activity choices follow the groups
	 * selected in the field above.
	 */
	@ColumnSpec(title = "Activities", fieldType = FieldType2.CHOICE, selectionMode = SelectionMode.MULTI, typeName = "DoubleClickActivities", dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile", "reportOptions/activityOptions/activityGroups"}), multiple = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "activityType", matchMode = ConditionOperator.EQUALS, suffix = "SHOW_EACH_ACTIVITY"))
	public ArrayList<String> activities = new ArrayList<>();

	@ColumnSpec(title = "Activity metrics", fieldType = FieldType2.CHOICE, selectionMode = SelectionMode.MULTI, typeName = "DoubleClickReachPivotedActivityMetric", dependsOn = @DependsOn(value = "/", path = {"oauthOptions", "profile"}), multiple = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), condition = @RestParameter(name = "activityType", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE"))
	public ArrayList<String> activityMetrics = new ArrayList<>();

	public ReachActivityOptions() {
	}

	public ReachActivityOptions(ReachActivityOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.activityType = copyFrom.activityType;
		// Each list is copied on its own and a null list stays null, so editing a copy's lists
		// never changes the source's.
		this.activityGroups = copyFrom.activityGroups == null ? null : new ArrayList<>(copyFrom.activityGroups);
		this.activities = copyFrom.activities == null ? null : new ArrayList<>(copyFrom.activities);
		this.activityMetrics = copyFrom.activityMetrics == null ? null : new ArrayList<>(copyFrom.activityMetrics);
	}
}
