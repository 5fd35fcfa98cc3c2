/*
 * Request bean for running a workflow as a separate execution. It carries the names of the blocks
 * to run, optional parameter updates to apply first, and whether to delete the execution when it
 * ends. Equality, hashing and copying go field by field. The nested params are handled through
 * UpdateWorkflowParametersRequest's own methods or BeanUtils3. The block list is handled through
 * BeanUtils3 and ListCopier.
 */
package com.quarelia.entity;

import java.util.ArrayList;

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

@ApiNameAnnotation("Executes a workflow job as an independent, atomic and parallel run created out of an existing workflow. Stores the executed workflow and data in a subfolder sitting close to the original project.")
@TypeInfo(group = "WorkflowApi", value = "LambdaExecuteWorkflowRequest")
public class ExecuteLambdaWorkflowRequest extends ReflectiveBean {

    @FieldTagThree
    @ApiNameAnnotation("The list of block names to include in the workflow execution. If empty all blocks will be executed.")
    public ArrayList<String> blocks;

    @ApiNameAnnotation("The params (optional) to set before starting the execution.")
    public UpdateWorkflowParametersRequest params;

    @ApiNameAnnotation("If true Omniscope will delete the workflow and the execution data when the execution terminates. False (default) to keep the workflow and data persisted at the end of the job execution")
    public boolean deleteExecutionOnFinish;

    /**
     * Defaults are an empty block list (which the field's API text treats as all blocks), no
     * params, and keeping the execution afterwards.
     */
    public ExecuteLambdaWorkflowRequest() {
        this.blocks = new ArrayList<>();
        this.params = null;
        this.deleteExecutionOnFinish = false;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualToFiltered(final Bean input, final NullResultPolicy nwPolicy) {
        // Both lists must be null, or must share the same runtime class and pass
        // BeanUtils3.getField under the policy. Params go through BeanUtils3.compareFiltered, so
        // the policy also reaches the nested bean. Exactly one null field is a mismatch.
        final ExecuteLambdaWorkflowRequest obj = (ExecuteLambdaWorkflowRequest)input;
        if (this.blocks != obj.blocks && (this.blocks == null || obj.blocks == null || this.blocks.getClass() != obj.blocks.getClass() || !BeanUtils3.getField(this.blocks, obj.blocks, nwPolicy))) {
            return false;
        }
        if (this.params != obj.params && (this.params == null || obj.params == null || !BeanUtils3.compareFiltered(this.params, obj.params, nwPolicy))) {
            return false;
        }
        if (this.deleteExecutionOnFinish != obj.deleteExecutionOnFinish) return false;
        return true;
    }

    @Override
    @GeneratedMethod
    public boolean isEqualTo(final Bean input) {
        // Same checks without a policy. The nested params are compared with their own isEqualTo.
        final ExecuteLambdaWorkflowRequest obj = (ExecuteLambdaWorkflowRequest)input;
        if (this.blocks != obj.blocks && (this.blocks == null || obj.blocks == null || this.blocks.getClass() != obj.blocks.getClass() || !BeanUtils3.getField(this.blocks, obj.blocks))) {
            return false;
        }
        if (this.params != obj.params && (this.params == null || obj.params == null || !this.params.isEqualTo(obj.params))) {
            return false;
        }
        if (this.deleteExecutionOnFinish != obj.deleteExecutionOnFinish) return false;
        return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
        // Booleans add 1231 or 1237, as Boolean.hashCode does. For a default instance: the empty
        // list hashes to 1, giving 32; null params give 992; false adds 1237, so the result is
        // 31989.
        int iRet = 1;
        iRet = 31 * iRet + ((this.blocks == null) ? 0 : this.blocks.hashCode());
        iRet = 31 * iRet + ((this.params == null) ? 0 : this.params.hashCode());
        iRet = 31 * iRet + (this.deleteExecutionOnFinish ? 1231 : 1237);
        return iRet;
    }

    /**
     * Null fields stay null. The blocks go through ListCopier.copy. The params are rebuilt with
     * UpdateWorkflowParametersRequest's copy constructor, so the copy holds its own params object.
     */
    public ExecuteLambdaWorkflowRequest(final ExecuteLambdaWorkflowRequest fieldSource, final CopyMarker marker) {
        this.blocks = ((fieldSource.blocks == null) ? null : ListCopier.copy(fieldSource.blocks));
        this.params = ((fieldSource.params == null) ? null : new UpdateWorkflowParametersRequest(fieldSource.params, null));
        this.deleteExecutionOnFinish = fieldSource.deleteExecutionOnFinish;
    }

    @GeneratedMethod
    protected void copyFields(final ExecuteLambdaWorkflowRequest fieldSource) {
        this.blocks = ((fieldSource.blocks == null) ? null : ListCopier.copy(fieldSource.blocks));
        this.params = ((fieldSource.params == null) ? null : new UpdateWorkflowParametersRequest(fieldSource.params, null));
        this.deleteExecutionOnFinish = fieldSource.deleteExecutionOnFinish;
    }

    @Override
    @GeneratedMethod
    public Bean copy() {
        // Passes a null marker, just as the nested params copy does.
        return new ExecuteLambdaWorkflowRequest(this, null);
    }
}
