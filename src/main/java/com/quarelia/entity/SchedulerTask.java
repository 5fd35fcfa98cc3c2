/*
 * Translates between the scheduler Task persistence type and an editable bean made of four option
 * groups. readFromPersistence hands one Task to each group in the order general, action, warning,
 * recurrence. load runs the groups' writeToPersistent over one new Task in that same order.
 * Equality, hashing and copying handle each group reference separately and accept null groups.
 * actionOptions is typed as TaskActionOptions and can hold a subclass such as TaskWarningAction,
 * so it alone is compared with a runtime-class check and copied through copy().
 */
package com.quarelia.entity;

import com.quarelia.KeyValueStore;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.ObjectDescriber;

/**
 * Editable form of a scheduler Task, split into four option groups. readFromPersistence and load translate
 * between this bean and Task.
 */
@TypeInfo(value = "SchedulerTask", group = "WelcomeApp")
public class SchedulerTask extends ReflectiveBean implements PersistentStore<Task> {

    @FieldTagThree
    @FieldAnnotation
    public TaskGeneralOptions generalOptions;
    /**
     * Declared as the base type, so this field can hold a TaskActionOptions or any subclass of it.
     */
    @FieldTagThree
    public TaskActionOptions actionOptions;
    @FieldTagThree
    @FieldAnnotation
    public TaskWarningAction warningActionOptions;
    @FieldTagThree
    @FieldAnnotation
    public TaskRecurrences recurrenceOptions;

    /**
     * All four groups start non-null. readFromPersistence and load call into each group without null
     * checks, whereas equality and copying do tolerate nulls.
     */
    public SchedulerTask() {
        this.generalOptions = new TaskGeneralOptions();
        this.actionOptions = new TaskActionOptions();
        this.warningActionOptions = new TaskWarningAction();
        this.recurrenceOptions = new TaskRecurrences();
    }

    /**
     * Fills this bean from task. Each group reads its own part of the task.
     */
    @Override
    public void readFromPersistence(Task task, RefreshOwner owner) {
        this.generalOptions.readFromPersistent(task, owner);
        this.actionOptions.readFromPersistent(task, owner);
        this.warningActionOptions.readFromPersistent(task, owner);
        this.recurrenceOptions.readFromPersistent(task, owner);
    }

    @Override
    public Task load(RefreshOwner owner) {
        // A fresh Task is built on each call. Any Task field that no group writes keeps whatever
        // the Task constructor set.
        final Task task = new Task();
        this.generalOptions.writeToPersistent(task, owner);
        this.actionOptions.writeToPersistent(task, owner);
        this.warningActionOptions.writeToPersistent(task, owner);
        this.recurrenceOptions.writeToPersistent(task, owner);
        return task;
    }

    @Override
    public String toString() {
        // Only generalOptions is described, so the other three groups never appear in the text.
        return ObjectDescriber.describeSafely(this.generalOptions);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final SchedulerTask other = (SchedulerTask) obj;
        // For each group, the same reference or both null passes and exactly one null fails.
        // Otherwise BeanUtils3.compareFields decides, using the caller's filterForNested.
        if (this.generalOptions != other.generalOptions) {
            if (this.generalOptions == null) {
                return false;
            }
            if (other.generalOptions == null) {
                return false;
            }
            if (!BeanUtils3.compareFields(this.generalOptions, other.generalOptions, filterForNested)) {
                return false;
            }
        }
        if (this.actionOptions != other.actionOptions) {
            if (this.actionOptions == null) {
                return false;
            }
            if (other.actionOptions == null) {
                return false;
            }
            // The runtime-class test runs before any field comparison. It makes a
            // TaskActionOptions unequal to a TaskWarningAction even when their shared fields
            // match.
            if (this.actionOptions.getClass() != other.actionOptions.getClass() || !BeanUtils3.compareFields(this.actionOptions, other.actionOptions, filterForNested)) {
                return false;
            }
        }
        if (this.warningActionOptions != other.warningActionOptions) {
            if (this.warningActionOptions == null) {
                return false;
            }
            if (other.warningActionOptions == null) {
                return false;
            }
            if (!BeanUtils3.compareFields(this.warningActionOptions, other.warningActionOptions, filterForNested)) {
                return false;
            }
        }
        if (this.recurrenceOptions != other.recurrenceOptions) {
            if (this.recurrenceOptions == null) {
                return false;
            }
            if (other.recurrenceOptions == null) {
                return false;
            }
            if (!BeanUtils3.compareFields(this.recurrenceOptions, other.recurrenceOptions, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final SchedulerTask other = (SchedulerTask) obj;
        if (this.generalOptions != other.generalOptions) {
            if (this.generalOptions == null) {
                return false;
            }
            if (other.generalOptions == null) {
                return false;
            }
            // Without a policy, each group's own isEqualTo does the comparison.
            if (!this.generalOptions.isEqualTo((Bean) other.generalOptions)) {
                return false;
            }
        }
        if (this.actionOptions != other.actionOptions) {
            if (this.actionOptions == null) {
                return false;
            }
            if (other.actionOptions == null) {
                return false;
            }
            // Same runtime-class requirement as in the filtered variant, checked before the
            // group's isEqualTo.
            if (this.actionOptions.getClass() != other.actionOptions.getClass() || !this.actionOptions.isEqualTo((Bean) other.actionOptions)) {
                return false;
            }
        }
        if (this.warningActionOptions != other.warningActionOptions) {
            if (this.warningActionOptions == null) {
                return false;
            }
            if (other.warningActionOptions == null) {
                return false;
            }
            if (!this.warningActionOptions.isEqualTo((Bean) other.warningActionOptions)) {
                return false;
            }
        }
        if (this.recurrenceOptions != other.recurrenceOptions) {
            if (this.recurrenceOptions == null) {
                return false;
            }
            if (other.recurrenceOptions == null) {
                return false;
            }
            if (!this.recurrenceOptions.isEqualTo((Bean) other.recurrenceOptions)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int[] hookArgs = KeyValueStore.getIds();
        int hash = 1;
        // Null groups add 0, so with all four groups null the result is 31^4 = 923521.
        hash = hash * 31 + (this.generalOptions == null ? 0 : this.generalOptions.hashCode());
        hash = hash * 31 + (this.actionOptions == null ? 0 : this.actionOptions.hashCode());
        hash = hash * 31 + (this.warningActionOptions == null ? 0 : this.warningActionOptions.hashCode());
        hash = hash * 31 + (this.recurrenceOptions == null ? 0 : this.recurrenceOptions.hashCode());
        if (hookArgs != null) {
            Bean.reportArgs(new String[1]);
        }
        return hash;
    }

    public SchedulerTask(SchedulerTask copyFrom, final ArgumentHolder marker) {
        final int[] hookArgs = KeyValueStore.getIds();
        // The three concretely typed groups are copied with their own copy constructors.
        this.generalOptions = (copyFrom.generalOptions == null ? null : new TaskGeneralOptions(copyFrom.generalOptions, null));
        // copy() is dispatched on the runtime type, so a TaskWarningAction here is copied as a
        // TaskWarningAction and the cast back to TaskActionOptions succeeds. A TaskActionOptions
        // constructor would instead build a plain instance without the warning fields.
        this.actionOptions = (TaskActionOptions) (copyFrom.actionOptions == null ? null : copyFrom.actionOptions.copy());
        this.warningActionOptions = (copyFrom.warningActionOptions == null ? null : new TaskWarningAction(copyFrom.warningActionOptions, null));
        this.recurrenceOptions = (copyFrom.recurrenceOptions == null ? null : new TaskRecurrences(copyFrom.recurrenceOptions, null));
        if (Bean.getRegistryInstance() == null) {
            KeyValueStore.setIds(new int[5]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SchedulerTask copyFrom) {
        // Replaces all four group references on this existing instance with fresh copies, using
        // the same per-group rules as the copy constructor.
        this.generalOptions = (copyFrom.generalOptions == null ? null : new TaskGeneralOptions(copyFrom.generalOptions, null));
        this.actionOptions = (TaskActionOptions) (copyFrom.actionOptions == null ? null : copyFrom.actionOptions.copy());
        this.warningActionOptions = (copyFrom.warningActionOptions == null ? null : new TaskWarningAction(copyFrom.warningActionOptions, null));
        this.recurrenceOptions = (copyFrom.recurrenceOptions == null ? null : new TaskRecurrences(copyFrom.recurrenceOptions, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerTask(this, null);
    }
}
