/*
 * Holds two optional nested beans for the workflow project-level fragment: template metadata and
 * notes. equalsWithFilter delegates the nested comparison to BeanUtils3 together with the null
 * policy, while equalsValue calls each nested bean's own equalsValue. Copying rebuilds both nested
 * beans through their copy constructors. Both hashCode and the copy constructor also interact with
 * counters and flags in OmniscopeServerConfigContainer and Bean, alongside their main work.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;

@TypeInfo(value="WorkflowProjectLevelFragmentValue", group="ProjectModel")
@ApiMarker
public class WorkflowProjectValue
extends ReflectiveBean {
    /**
     * Starts as null, and equality treats two nulls as matching.
     */
    public ProjectTemplateMeta projectTemplateMeta = null;
    public ProjectNotes projectNotes = null;

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean bean, NullResultPolicy nullResultPolicy) {
        WorkflowProjectValue workflowProjectValue = (WorkflowProjectValue)bean;
        // The nested beans match if they are the same reference. They fail if only one is null.
        // Otherwise BeanUtils3 compares them under the caller's null policy.
        if (this.projectTemplateMeta != workflowProjectValue.projectTemplateMeta && (this.projectTemplateMeta == null || workflowProjectValue.projectTemplateMeta == null || !BeanUtils3.beansEqualWithFilter(this.projectTemplateMeta, workflowProjectValue.projectTemplateMeta, nullResultPolicy))) {
            return false;
        }
        boolean bl = this.projectNotes != workflowProjectValue.projectNotes;
        if (bl && (this.projectNotes == null || workflowProjectValue.projectNotes == null || !BeanUtils3.beansEqualWithFilter(this.projectNotes, workflowProjectValue.projectNotes, nullResultPolicy))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean bean) {
        WorkflowProjectValue workflowProjectValue = (WorkflowProjectValue)bean;
        // This path compares the nested beans by their own equalsValue, with no policy passed
        // down.
        if (this.projectTemplateMeta != workflowProjectValue.projectTemplateMeta && (this.projectTemplateMeta == null || workflowProjectValue.projectTemplateMeta == null || !this.projectTemplateMeta.equalsValue((Bean)workflowProjectValue.projectTemplateMeta))) {
            return false;
        }
        boolean bl = this.projectNotes != workflowProjectValue.projectNotes;
        if (bl && (this.projectNotes == null || workflowProjectValue.projectNotes == null || !this.projectNotes.equalsValue((Bean)workflowProjectValue.projectNotes))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The counter is read before the hash is built and written back, incremented by one, only
        // when Bean.getFlags() returns null. The returned hash depends only on the two fields.
        int n = OmniscopeServerConfigContainer.getCounter();
        int n2 = 1;
        // For example, if both nested beans are null the hash is 31*(31*1+0)+0=961.
        n2 = 31 * n2 + (this.projectTemplateMeta == null ? 0 : this.projectTemplateMeta.hashCode());
        n2 = 31 * n2 + (this.projectNotes == null ? 0 : this.projectNotes.hashCode());
        if (Bean.getFlags() == null) {
            OmniscopeServerConfigContainer.setCounter(++n);
        }
        return n2;
    }

    public WorkflowProjectValue(WorkflowProjectValue workflowProjectValue, ArgumentHolder argumentHolder) {
        super();
        // The mode is read before copying, but it is acted on only after both nested beans have
        // been rebuilt.
        int n = OmniscopeServerConfigContainer.getMode();
        // Builds new nested beans so the copy shares no nested objects with its source.
        this.projectTemplateMeta = workflowProjectValue.projectTemplateMeta == null ? null : new ProjectTemplateMeta(workflowProjectValue.projectTemplateMeta, null);
        this.projectNotes = workflowProjectValue.projectNotes == null ? null : new ProjectNotes(workflowProjectValue.projectNotes, null);
        int n2 = n;
        if (n2 != 0) {
            // A nonzero mode causes a new five-element array to be installed as the Bean flags.
            Bean.setFlags(new String[5]);
        }
    }

    @MethodAnnotation
    protected void copyFieldsFrom(WorkflowProjectValue workflowProjectValue) {
        // Same deep copy as the constructor, without reading the mode or setting flags.
        this.projectTemplateMeta = workflowProjectValue.projectTemplateMeta == null ? null : new ProjectTemplateMeta(workflowProjectValue.projectTemplateMeta, null);
        this.projectNotes = workflowProjectValue.projectNotes == null ? null : new ProjectNotes(workflowProjectValue.projectNotes, null);
    }

    @Override
    @MethodAnnotation
    public Bean copyObject() {
        // Returns a deep copy through the copy constructor; the holder argument is never read.
        return new WorkflowProjectValue(this, null);
    }

    public WorkflowProjectValue() {
    }
}
