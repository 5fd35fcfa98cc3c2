/*
 * Wraps one ChainableActionBean for an execute request, with comparison and copying that respect
 * its subtype. Both deepEquals overloads require the two actions to have the same runtime class
 * before comparing them. The copy paths clone the action through its own copy(), so the copy keeps
 * the concrete subtype.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "SchedulerAppApiExecuteActionRequest", group = "WelcomeApp")
public class SchedulerAppApiExecuteActionRequest extends ReflectiveBean {
    /**
     * Starts null; neither the no-arg constructor nor any other code in this class fills it.
     */
    @FieldTagThree
    public ChainableActionBean action;

    public SchedulerAppApiExecuteActionRequest() {
    }

    /**
     * Besides the usual null rules, two actions of different runtime classes are unequal before
     * BeanUtils3.equalsField is called.
     */
    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        final SchedulerAppApiExecuteActionRequest output = (SchedulerAppApiExecuteActionRequest)obj;
        if (this.action != output.action && (this.action == null || output.action == null || this.action.getClass() != output.action.getClass() || !BeanUtils3.equalsField(this.action, output.action, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        final SchedulerAppApiExecuteActionRequest output = (SchedulerAppApiExecuteActionRequest)obj;
        if (this.action != output.action && (this.action == null || output.action == null || this.action.getClass() != output.action.getClass() || !this.action.deepEquals((Bean)output.action))) {
            return false;
        }
        return true;
    }

    /**
     * A null action hashes to 31*1+0 = 31.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + ((this.action == null) ? 0 : this.action.hashCode());
        return result;
    }

    /**
     * The result of copy() is cast back to ChainableActionBean, which works only if each
     * implementation returns a bean of that type. A null action stays null.
     */
    public SchedulerAppApiExecuteActionRequest(final SchedulerAppApiExecuteActionRequest copyFrom, final ArgumentHolder argMarker) {
        this.action = ((copyFrom.action == null) ? null : ((ChainableActionBean)copyFrom.action.copy()));
    }

    @MethodAnnotation
    protected void copyFields(final SchedulerAppApiExecuteActionRequest copyFrom) {
        this.action = ((copyFrom.action == null) ? null : ((ChainableActionBean)copyFrom.action.copy()));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerAppApiExecuteActionRequest(this, null);
    }
}
