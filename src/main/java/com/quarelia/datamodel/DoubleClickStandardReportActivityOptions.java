/*
 * Activity settings for a standard report: an activity type plus three multi-select lists of
 * activity groups, activities and activity metrics, whose choices depend on the root's
 * oauthOptions and profile. The annotations tie each list to activityType. Groups and metrics
 * apply whenever the type is not NONE. Activities apply only for SHOW_EACH_ACTIVITY and also
 * depend on the groups picked. A new object starts at NONE with empty lists. Equality, hashing,
 * copying and assignment all handle the same four fields in the same order, and lists are copied
 * through BeanCopy.copyList.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopy;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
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

@TypeInfo( group = "DataManagerApi",
    value = "DoubleClickStandardReportActivityOptions" )
    public class DoubleClickStandardReportActivityOptions extends ReflectiveBean {

        /**
         * Compared by reference in both equality methods and hashed by its ordinal; a null type
         * hashes as 0.
         */
        @ColumnSpec(title = "Activity type")
        public ActivityType activityType;

        /**
         * Applies for any type but NONE; the activities list below takes its choices from the
         * groups chosen here through its reportOptions/activityOptions/activityGroups path.
         */
        @ColumnSpec( title = "Activity groups",
                fieldType = FieldType2.CHOICE,
                selectionMode = SelectionMode.MULTI,
                sourceType = "DoubleClickActivityGroup",
                dependsOn = @DependsOn( value = "/", paths = { "oauthOptions", "profile" } ),
                required = true,
                requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL ),
                dependency = @RestParameter(name = "activityType", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE"))
        public ArrayList<String> activityGroups;

        /**
         * Applies only when activityType equals SHOW_EACH_ACTIVITY, and its choices depend on the
         * selected activity groups as well as oauthOptions and profile.
         */
        @ColumnSpec( title = "Activities",
                fieldType = FieldType2.CHOICE,
                selectionMode = SelectionMode.MULTI,
                sourceType = "DoubleClickActivities",
                dependsOn = @DependsOn( value = "/", paths = { "oauthOptions", "profile", "reportOptions/activityOptions/activityGroups" } ),
                required = true,
                requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL ),
                dependency = @RestParameter(name = "activityType", matchMode = ConditionOperator.EQUALS, suffix = "SHOW_EACH_ACTIVITY")
        )
        public ArrayList<String> activities;

        @ColumnSpec( title = "Activity metrics",
                fieldType = FieldType2.CHOICE,
                selectionMode = SelectionMode.MULTI,
                sourceType = "DoubleClickStandardPivotedActivityMetric",
                dependsOn = @DependsOn( value = "/", paths = { "oauthOptions", "profile" } ),
                required = true,
                requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL ),
                dependency = @RestParameter(name = "activityType", matchMode = ConditionOperator.NOT_EQUALS, suffix = "NONE")
        )
        public ArrayList<String> activityMetrics;

        /**
         * Starting at NONE means none of the three dependent lists applies until a type is chosen,
         * while all three lists are already non-null.
         */
        public DoubleClickStandardReportActivityOptions() {
            activityType = ActivityType.NONE;
            activityGroups = new ArrayList<>();
            activities = new ArrayList<>();
            activityMetrics = new ArrayList<>();
        }

        @Override
        @MethodAnnotation
        public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
            // All four fields are compared here; the cast requires obj to be an instance of this
            // class.
            DoubleClickStandardReportActivityOptions other = (DoubleClickStandardReportActivityOptions) obj;
            // Enum constants are single instances, so comparing references is exact.
            if (activityType != other.activityType) {
                return false;
            }
            // Lists match when they are the same reference, which includes both being null.
            // Otherwise they must both be non-null, have the same runtime class and be
            // element-wise equal under the nested filter. For example, an ArrayList and an
            // ArrayList subclass that hold the same strings are unequal.
            if (activityGroups != other.activityGroups && (activityGroups == null || other.activityGroups == null
                    || activityGroups.getClass() != other.activityGroups.getClass()
                    || !BeanEquality.listsEqualFiltered(activityGroups, other.activityGroups, filterForNested))) {
                return false;
            }
            if (activities != other.activities && (activities == null || other.activities == null
                    || activities.getClass() != other.activities.getClass()
                    || !BeanEquality.listsEqualFiltered(activities, other.activities, filterForNested))) {
                return false;
            }
            if (activityMetrics != other.activityMetrics && (activityMetrics == null || other.activityMetrics == null
                    || activityMetrics.getClass() != other.activityMetrics.getClass()
                    || !BeanEquality.listsEqualFiltered(activityMetrics, other.activityMetrics, filterForNested))) {
                return false;
            }
            return true;
        }

        @Override
        @MethodAnnotation
        public boolean contentEquals(Bean obj) {
            // Same field rules as filteredEquals, except that lists are compared with
            // BeanEquality.listsEqual and no filter.
            DoubleClickStandardReportActivityOptions other = (DoubleClickStandardReportActivityOptions) obj;
            if (activityType != other.activityType) {
                return false;
            }
            if (activityGroups != other.activityGroups && (activityGroups == null || other.activityGroups == null
                    || activityGroups.getClass() != other.activityGroups.getClass()
                    || !BeanEquality.listsEqual(activityGroups, other.activityGroups))) {
                return false;
            }
            if (activities != other.activities && (activities == null || other.activities == null
                    || activities.getClass() != other.activities.getClass()
                    || !BeanEquality.listsEqual(activities, other.activities))) {
                return false;
            }
            if (activityMetrics != other.activityMetrics && (activityMetrics == null || other.activityMetrics == null
                    || activityMetrics.getClass() != other.activityMetrics.getClass()
                    || !BeanEquality.listsEqual(activityMetrics, other.activityMetrics))) {
                return false;
            }
            return true;
        }

        @Override
        @MethodAnnotation
        public int hashCode() {
            // The usual 31-multiplier fold, starting from 1. With type NONE at ordinal o and three
            // empty lists (each hashing to 1 under the List contract), the result is (((31 + o) *
            // 31 + 1) * 31 + 1) * 31 + 1.
            return (((1 * 31 + (activityType == null ? 0 : activityType.ordinal())) * 31
                    + (activityGroups == null ? 0 : activityGroups.hashCode())) * 31
                    + (activities == null ? 0 : activities.hashCode())) * 31
                    + (activityMetrics == null ? 0 : activityMetrics.hashCode());
        }

        public DoubleClickStandardReportActivityOptions(DoubleClickStandardReportActivityOptions copyFrom, CopyMarker marker) {
            // The enum value is shared, since it cannot change; a null source list stays null
            // instead of becoming empty.
            activityType = copyFrom.activityType;
            activityGroups = copyFrom.activityGroups == null ? null : BeanCopy.copyList(copyFrom.activityGroups);
            activities = copyFrom.activities == null ? null : BeanCopy.copyList(copyFrom.activities);
            activityMetrics = copyFrom.activityMetrics == null ? null : BeanCopy.copyList(copyFrom.activityMetrics);
        }

        @MethodAnnotation
        protected void assignFrom(DoubleClickStandardReportActivityOptions copyFrom) {
            // Overwrites every field in place by the same rules as the copy constructor, so a null
            // list in the source makes this list null too.
            activityType = copyFrom.activityType;
            activityGroups = copyFrom.activityGroups == null ? null : BeanCopy.copyList(copyFrom.activityGroups);
            activities = copyFrom.activities == null ? null : BeanCopy.copyList(copyFrom.activities);
            activityMetrics = copyFrom.activityMetrics == null ? null : BeanCopy.copyList(copyFrom.activityMetrics);
        }

        @Override
        @MethodAnnotation
        public Bean copy() {
            // The null marker only selects the copy constructor.
            return new DoubleClickStandardReportActivityOptions(this, null);
        }
    }
