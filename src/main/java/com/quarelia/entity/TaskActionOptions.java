/*
 * Converts between the scheduler's persisted Task and the bean-side ChainableActionBean that holds
 * a task's action. readFromPersistent always produces a ChainActionBean. It builds it from the
 * task's chain action when the task is flagged web-based, and otherwise from a new ChainAction
 * wrapping the single action. writeToPersistent converts the bean back via toAction and sets the
 * flag, so a later read of the same task takes the chain branch. Comparison, hashing and copying
 * cover only the action field.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ChainAction;
import com.quarelia.ent.scheduler.Task;

@TypeInfo(value = "TaskActionOptions", group = "WelcomeApp")
public class TaskActionOptions extends ReflectiveBean implements TaskPersistable
{
	/**
	 * Hidden from the REST API description; it stays null until readFromPersistent fills it.
	 */
	@ApiHidden
	public ChainableActionBean action = null;

    public TaskActionOptions() {
    }

    /**
     * isWebBasedUiTask is a Boolean, so null counts as not web-based. In the first branch
     * task.action must be a ChainAction, or the cast throws ClassCastException. Any earlier value
     * of action is replaced.
     */
    @Override
    public void readFromPersistent(final Task task, final RefreshOwner refreshOwner) {
        final ChainActionBean bean = new ChainActionBean();
        // Web UI tasks already hold a chain action; other tasks get their action wrapped in one
        if (task.isWebBasedUiTask != null && task.isWebBasedUiTask) {
            bean.writeToPersistedBean((ChainAction)task.action, refreshOwner);
        }
        else {
            final ChainAction chainAction = new ChainAction();
            chainAction.actions.add(task.action);
            bean.writeToPersistedBean(chainAction, refreshOwner);
        }
        this.action = bean;
    }
    
    /**
     * A null action writes a null task.action, but the flag is still set to true.
     */
    @Override
    public void writeToPersistent(final Task task, final RefreshOwner refreshOwner) {
        task.action = ((this.action == null) ? null : (Action)this.action.toAction(refreshOwner));
        task.isWebBasedUiTask = true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final TaskActionOptions output = (TaskActionOptions)obj;
        // Actions of different runtime classes are unequal before BeanUtils3.equalsField is
        // reached.
        if (this.action != output.action && (this.action == null || output.action == null || this.action.getClass() != output.action.getClass() || !BeanUtils3.equalsField(this.action, output.action, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final TaskActionOptions output = (TaskActionOptions)obj;
        if (this.action != output.action && (this.action == null || output.action == null || this.action.getClass() != output.action.getClass() || !this.action.deepEquals((Bean)output.action))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.action == null) ? 0 : this.action.hashCode());
        return result;
    }

    /**
     * The action is cloned through its own copy(), so it keeps its runtime class. A null action
     * stays null.
     */
    public TaskActionOptions(final TaskActionOptions copyFrom, final ArgumentHolder argMarker) {
        this.action = ((copyFrom.action == null) ? null : ((ChainableActionBean)copyFrom.action.copy()));
    }

    @MethodAnnotation
    protected void copyFields(final TaskActionOptions copyFrom) {
        this.action = ((copyFrom.action == null) ? null : ((ChainableActionBean)copyFrom.action.copy()));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TaskActionOptions(this, null);
    }
}
