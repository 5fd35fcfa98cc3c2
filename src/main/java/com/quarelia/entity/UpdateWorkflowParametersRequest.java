/*
 * Request bean holding a list of Property updates and a waitForIdle flag. Both execute-request
 * beans hold one as their params and rebuild it through its copy constructor. Equality and hashing
 * cover both fields, and the list is compared and copied through BeanUtils3 and ListCopier.
 */
package com.quarelia.entity;

import com.quarelia.Property;
import java.util.ArrayList;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "WorkflowApi", value = "UpdateWorkflowParametersRequest")
public class UpdateWorkflowParametersRequest extends ReflectiveBean {

    @ApiNameAnnotation("The list of parameter value changes to make.")
    public ArrayList<Property> updates;

    @ApiNameAnnotation("If false, this request will proceed immediately, without waiting for the project to become idle. Default true (if omitted).")
    public boolean waitForIdle;

    /**
     * Starts with an empty update list and waits for the project to go idle.
     */
    public UpdateWorkflowParametersRequest() {
        this.updates = new ArrayList<>();
        this.waitForIdle = true;
    }

    public UpdateWorkflowParametersRequest(final ArrayList<Property> updates) {
        this.updates = new ArrayList<>();
        this.waitForIdle = true;
        // Replaces the empty list set just above. A null argument throws NullPointerException, and
        // the caller's list is stored by reference, so later changes to it show in this request.
        this.updates = Objects.requireNonNull(updates);
    }

    @Override
    @GeneratedMethod
    public boolean isEqualToFiltered(final Bean input, final NullResultPolicy nwPolicy) {
        // The lists must be null on both sides, or share the same runtime class and pass
        // BeanUtils3.getField under the policy. The flag must also match.
        final UpdateWorkflowParametersRequest obj = (UpdateWorkflowParametersRequest)input;
        if (this.updates != obj.updates && (this.updates == null || obj.updates == null || this.updates.getClass() != obj.updates.getClass() || !BeanUtils3.getField(this.updates, obj.updates, nwPolicy))) {
            return false;
        }
        if (this.waitForIdle != obj.waitForIdle) return false;
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualTo(final Bean input) {
        // Same checks without a policy.
        final UpdateWorkflowParametersRequest obj = (UpdateWorkflowParametersRequest)input;
        if (this.updates != obj.updates && (this.updates == null || obj.updates == null || this.updates.getClass() != obj.updates.getClass() || !BeanUtils3.getField(this.updates, obj.updates))) {
            return false;
        }
        if (this.waitForIdle != obj.waitForIdle) return false;
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // For a default instance, the empty list gives 32, and true adds 1231, so the result is
        // 2223.
        int iRet = 1;
        iRet = 31 * iRet + ((this.updates == null) ? 0 : this.updates.hashCode());
        iRet = 31 * iRet + (this.waitForIdle ? 1231 : 1237);
        return iRet;
    }

    /**
     * A null list stays null; otherwise the list goes through ListCopier.copy. The other beans
     * call this with a null marker.
     */
    public UpdateWorkflowParametersRequest(final UpdateWorkflowParametersRequest fieldSource, final CopyMarker marker) {
        this.updates = ((fieldSource.updates == null) ? null : ListCopier.copy(fieldSource.updates));
        this.waitForIdle = fieldSource.waitForIdle;
    }

    @GeneratedMethod
    protected void copyFields(final UpdateWorkflowParametersRequest fieldSource) {
        this.updates = ((fieldSource.updates == null) ? null : ListCopier.copy(fieldSource.updates));
        this.waitForIdle = fieldSource.waitForIdle;
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new UpdateWorkflowParametersRequest(this, null);
    }
}
