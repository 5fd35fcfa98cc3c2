/*
 * Option group for the warning action of a scheduler task. Besides the action inherited from
 * TaskActionOptions, it holds a time-out and two delay thresholds, all in seconds.
 * readFromPersistent fills the action from the Task's warnIfDelayedAction and reads the three
 * numbers from the Task. writeToPersistent puts the same four values back, so reading and then
 * writing a Task round-trips them. Equality, hashing and copying first run the TaskActionOptions
 * version and then handle the three int fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.queryapi.SchemaField;

@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = {
    @RestMethodOptions("timeout"),
    @RestMethodOptions("skipIfDelayedBy"),
    @RestMethodOptions("warnIfDelayedBy")})))
@TypeInfo(value = "TaskWarningAction", group = "WelcomeApp")
public class TaskWarningAction extends TaskActionOptions {

    // Defaults to 300 seconds until readFromPersistent overwrites it from task.timeOut.
    @ColumnSpec(type = FieldType2.NUMBER, label = "Time out (seconds)",
            requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            description = "Tasks will be automatically killed if they run for longer than this period. Also see alternative time out setting in Chain action.")
    public int timeout = 300;
    // Like warnIfDelayedBy, this starts at zero, which means the check is off until a Task value
    // replaces it.
    @ColumnSpec(label = "Skip if delayed by", type = FieldType2.NUMBER,
            description = "If the task is delayed more than this time (in seconds), the task will be skipped. Use zero to disable; task delay may build up if tasks take longer than their schedule.",
            requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public int skipIfDelayedBy = 0;
    @ColumnSpec(label = "Warn if delayed by", type = FieldType2.NUMBER, description = "If the task is delayed more than this time (in seconds), the warning below will be executed before the main action.                 \"Use zero to disable. Use in conjunction with \\\"Skip if delayed by\\\" to abort the main task also.",
            requirementOptions = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public int warnIfDelayedBy = 0;

    public TaskWarningAction() {
    }

    @Override
    public void readFromPersistent(Task task, RefreshOwner owner) {
        // The Task's warnIfDelayedAction becomes this group's inherited action through
        // TransformOp.createHandler with owner.
        this.action = TransformOp.createHandler(task.warnIfDelayedAction, owner);
        final int hookArgs = SchemaField.statusCode();
        int returnCode = hookArgs;
        // The Task field is named timeOut while this bean uses timeout. All three ints are copied
        // as they are, with no range check, so negative values pass through.
        this.skipIfDelayedBy = task.skipIfDelayedBy;
        this.timeout = task.timeOut;
        this.warnIfDelayedBy = task.warnIfDelayedBy;
        if (Bean.getRegistryInstance() == null) {
            ++returnCode;
            SchemaField.setState2(returnCode);
        }
    }

    // Mirror of readFromPersistent. A null action exports as a null warnIfDelayedAction. Otherwise the
    // action is resolved against owner and cast to Action, which throws ClassCastException if
    // resolution yields anything else.
    @Override
    public void writeToPersistent(Task task, RefreshOwner owner) {
        final int argCount = SchemaField.getState2();
        task.warnIfDelayedAction = this.action == null ? null : (Action) this.action.toAction(owner);
        // The three thresholds are written back unchanged, matching what readFromPersistent read.
        task.warnIfDelayedBy = this.warnIfDelayedBy;
        task.skipIfDelayedBy = this.skipIfDelayedBy;
        task.timeOut = this.timeout;
        if (argCount != 0) {
            Bean.reportArgs(new String[5]);
        }
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The TaskActionOptions comparison runs first, so inherited fields are decided before any
        // of the three ints is looked at.
        if (!super.isEqualTo(obj, filterForNested)) {
            return false;
        }
        // The cast happens only after the superclass check passes. An obj that passes that check
        // but is not a TaskWarningAction throws ClassCastException here.
        final TaskWarningAction other = (TaskWarningAction) obj;
        if (this.timeout != other.timeout) {
            return false;
        }
        if (this.skipIfDelayedBy != other.skipIfDelayedBy) {
            return false;
        }
        if (this.warnIfDelayedBy != other.warnIfDelayedBy) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj)) {
            return false;
        }
        final TaskWarningAction other = (TaskWarningAction) obj;
        if (this.timeout != other.timeout) {
            return false;
        }
        if (this.skipIfDelayedBy != other.skipIfDelayedBy) {
            return false;
        }
        // Gives the same result as the filtered variant, since the three ints contain no nested
        // beans to filter.
        return this.warnIfDelayedBy == other.warnIfDelayedBy;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starts from the TaskActionOptions hash h. With timeout 300 and both delays 0, the result
        // is ((h*31+300)*31)*31 = h*29791 + 288300, computed in int arithmetic that can wrap.
        int hash = super.hashCode();
        hash = hash * 31 + this.timeout;
        hash = hash * 31 + this.skipIfDelayedBy;
        hash = hash * 31 + this.warnIfDelayedBy;
        return hash;
    }

    public TaskWarningAction(TaskWarningAction copyFrom, final ArgumentHolder marker) {
        // The TaskActionOptions copy constructor copies the inherited state before the three ints
        // are copied.
        super(copyFrom, null);
        this.timeout = copyFrom.timeout;
        this.skipIfDelayedBy = copyFrom.skipIfDelayedBy;
        this.warnIfDelayedBy = copyFrom.warnIfDelayedBy;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(TaskWarningAction copyFrom) {
        super.copyFields(copyFrom);
        // Overwrites the three ints of this existing instance after the inherited part.
        this.timeout = copyFrom.timeout;
        this.skipIfDelayedBy = copyFrom.skipIfDelayedBy;
        this.warnIfDelayedBy = copyFrom.warnIfDelayedBy;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Because this returns a TaskWarningAction, SchedulerTask's copy of its actionOptions
        // group keeps this runtime type.
        return new TaskWarningAction(this, null);
    }
}
