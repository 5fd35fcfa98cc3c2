/*
 * Wraps one JobMeta as a bean whose equality, hash code and copies all derive from that single
 * field. A null jobMeta is allowed, and every method handles it explicitly. Both copy paths build
 * a new JobMeta through its copy constructor instead of sharing the source's reference.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WorkflowJobMetaFragmentValue", group = "DataManagerApi")
public class WorkflowJobMetaFragment extends ReflectiveBean {

    public JobMeta jobMeta;

    public WorkflowJobMetaFragment() {
    }

    public WorkflowJobMetaFragment(JobMeta jobMeta) {
        this.jobMeta = jobMeta;
    }

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        WorkflowJobMetaFragment other = (WorkflowJobMetaFragment) obj;
        // Same reference, including both null, counts as equal; exactly one null fails; otherwise
        // the nested filter is passed down to BeanUtils3.
        if (jobMeta != other.jobMeta && (jobMeta == null || other.jobMeta == null || !BeanUtils3.equalsFiltered(jobMeta, other.jobMeta, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        WorkflowJobMetaFragment other = (WorkflowJobMetaFragment) obj;
        // Unlike the filtered path, this compares through JobMeta's own equalsContent with no
        // filter.
        if (jobMeta != other.jobMeta && (jobMeta == null || other.jobMeta == null || !jobMeta.equalsContent((Bean) other.jobMeta))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // A null jobMeta adds 0, giving 31 * 1 + 0 = 31.
        result = 31 * result + (jobMeta == null ? 0 : jobMeta.hashCode());
        return result;
    }

    public WorkflowJobMetaFragment(WorkflowJobMetaFragment copyFrom, ArgumentHolder marker) {
        // Null stays null rather than producing an empty JobMeta.
        jobMeta = copyFrom.jobMeta == null ? null : new JobMeta(copyFrom.jobMeta, null);
    }

    @MethodAnnotation
    protected void copyFields(WorkflowJobMetaFragment copyFrom) {
        jobMeta = copyFrom.jobMeta == null ? null : new JobMeta(copyFrom.jobMeta, null);
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new WorkflowJobMetaFragment(this, null);
    }
}
