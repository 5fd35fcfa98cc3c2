/*
 * Request bean for executing a workflow. It carries block names, whether to reload data from
 * source, whether to cancel running executions, whether to wait for the project to go idle, and
 * optional parameter updates. Three factories fill the block list from varargs and set the reload
 * and cancel flags in fixed combinations, leaving waitForIdle at its default of true. Equality,
 * hashing and copying go field by field. The nested params are delegated to
 * UpdateWorkflowParametersRequest or BeanUtils3, and the list to BeanUtils3 and ListCopier.
 */
package com.quarelia.entity;

import java.util.ArrayList;
import java.util.Collections;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "WorkflowApi", value = "ExecuteWorkflowRequest")
public class ExecuteWorkflowRequest extends ReflectiveBean {

    @FieldTagThree
    @ApiNameAnnotation("The list of block names to include in the workflow execution. If empty all blocks will be executed.")
    public ArrayList<String> blocks;

    @ApiNameAnnotation("If false, it will execute the workflow 'as needed'. If true the data from previous executions will be completely disregarded, and the data will be reloaded from source.")
    public boolean refreshFromSource;

    @ApiNameAnnotation("If true, this request will interrupt the workflow executions currently running on the server (if any).")
    public boolean cancelExisting;

    @ApiNameAnnotation("If false, this request will proceed immediately, without waiting for the project to become idle. Default true (if omitted).")
    public boolean waitForIdle;

    @ApiNameAnnotation("The params (optional) to set before starting the execution.")
    public UpdateWorkflowParametersRequest params;

    /**
     * Only waitForIdle defaults to true. The block list starts empty, which the API text reads as
     * all blocks.
     */
    public ExecuteWorkflowRequest() {
        this.blocks = new ArrayList<>();
        this.refreshFromSource = false;
        this.cancelExisting = false;
        this.waitForIdle = true;
        this.params = null;
    }

    /**
     * Adds the names in the order given. With no names the list stays empty, and a null array
     * makes Collections.addAll throw NullPointerException. Both flags are set to false, the same
     * values as the constructor.
     */
    public static ExecuteWorkflowRequest ofBlocksAsNeeded(final String... blockNames) {
        final ExecuteWorkflowRequest r = new ExecuteWorkflowRequest();
        Collections.addAll(r.blocks, blockNames);
        r.refreshFromSource = false;
        r.cancelExisting = false;
        return r;
    }

    /**
     * Reload from source is true and cancel is false; waitForIdle stays true.
     */
    public static ExecuteWorkflowRequest ofBlocksRefreshed(final String... blockNames) {
        final ExecuteWorkflowRequest r = new ExecuteWorkflowRequest();
        Collections.addAll(r.blocks, blockNames);
        r.refreshFromSource = true;
        r.cancelExisting = false;
        return r;
    }

    /**
     * The only factory that sets both flags to true. In short: as-needed gives false/false,
     * refreshed gives true/false, and refreshed-cancelling gives true/true.
     */
    public static ExecuteWorkflowRequest ofBlocksRefreshedCancelling(final String... blockNames) {
        final ExecuteWorkflowRequest r = new ExecuteWorkflowRequest();
        Collections.addAll(r.blocks, blockNames);
        r.refreshFromSource = true;
        r.cancelExisting = true;
        return r;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualToFiltered(final Bean input, final NullResultPolicy nwPolicy) {
        // Lists must be both null, or the same class and equal under BeanUtils3.getField with the
        // policy. The three flags must match exactly. Params are compared through
        // BeanUtils3.compareFiltered with the same policy.
        final ExecuteWorkflowRequest obj = (ExecuteWorkflowRequest)input;
        if (this.blocks != obj.blocks && (this.blocks == null || obj.blocks == null || this.blocks.getClass() != obj.blocks.getClass() || !BeanUtils3.getField(this.blocks, obj.blocks, nwPolicy))) {
            return false;
        }
        if (this.refreshFromSource != obj.refreshFromSource) return false;
        if (this.cancelExisting != obj.cancelExisting) return false;
        if (this.waitForIdle != obj.waitForIdle) return false;
        if (this.params != obj.params && (this.params == null || obj.params == null || !BeanUtils3.compareFiltered(this.params, obj.params, nwPolicy))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualTo(final Bean input) {
        // Same order of checks, but without the policy; the params use their own isEqualTo.
        final ExecuteWorkflowRequest obj = (ExecuteWorkflowRequest)input;
        if (this.blocks != obj.blocks && (this.blocks == null || obj.blocks == null || this.blocks.getClass() != obj.blocks.getClass() || !BeanUtils3.getField(this.blocks, obj.blocks))) {
            return false;
        }
        if (this.refreshFromSource != obj.refreshFromSource) return false;
        if (this.cancelExisting != obj.cancelExisting) return false;
        if (this.waitForIdle != obj.waitForIdle) return false;
        if (this.params != obj.params && (this.params == null || obj.params == null || !this.params.isEqualTo(obj.params))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        HashGuard.enter();
        // Fields are mixed with multiplier 31, booleans as 1231 or 1237. For a default instance:
        // the empty list gives 32; false adds 1237, giving 2229; false again gives 70336; true
        // gives 2181647; null params give 67631057.
        int iRet = 1;
        iRet = 31 * iRet + ((this.blocks == null) ? 0 : this.blocks.hashCode());
        iRet = 31 * iRet + (this.refreshFromSource ? 1231 : 1237);
        iRet = 31 * iRet + (this.cancelExisting ? 1231 : 1237);
        iRet = 31 * iRet + (this.waitForIdle ? 1231 : 1237);
        iRet = 31 * iRet + ((this.params == null) ? 0 : this.params.hashCode());
        if (Bean.getRegistryInstance() == null) {
            final String[] array = new String[5];
            HashGuard.record(array);
        }
        return iRet;
    }

    /**
     * Null fields stay null. The block list goes through ListCopier.copy and the params are
     * rebuilt through their copy constructor. The flags are copied by value.
     */
    public ExecuteWorkflowRequest(final ExecuteWorkflowRequest fieldSource, final CopyMarker marker) {
        this.blocks = ((fieldSource.blocks == null) ? null : ListCopier.copy(fieldSource.blocks));
        this.refreshFromSource = fieldSource.refreshFromSource;
        this.cancelExisting = fieldSource.cancelExisting;
        this.waitForIdle = fieldSource.waitForIdle;
        this.params = ((fieldSource.params == null) ? null : new UpdateWorkflowParametersRequest(fieldSource.params, null));
    }

    @GeneratedMethod
    protected void copyFields(final ExecuteWorkflowRequest fieldSource) {
        this.blocks = ((fieldSource.blocks == null) ? null : ListCopier.copy(fieldSource.blocks));
        this.refreshFromSource = fieldSource.refreshFromSource;
        this.cancelExisting = fieldSource.cancelExisting;
        this.waitForIdle = fieldSource.waitForIdle;
        this.params = ((fieldSource.params == null) ? null : new UpdateWorkflowParametersRequest(fieldSource.params, null));
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new ExecuteWorkflowRequest(this, null);
    }
}
