/*
 * Request bean that carries one SchedulerTask to download. Equality, hashing and copying all act
 * on that single reference and accept null. Copying rebuilds the task through SchedulerTask's copy
 * constructor, which in turn copies its four option groups.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "SchedulerDownloadTaskRequest", group = "WelcomeApp")
public class SchedulerDownloadTaskRequest extends ReflectiveBean {

    /**
     * May be null, and every member checks for that before using it.
     */
    public SchedulerTask taskToDownload;

    public SchedulerDownloadTaskRequest() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final SchedulerDownloadTaskRequest other = (SchedulerDownloadTaskRequest) obj;
        // The same reference or both null is equal, and exactly one null is unequal. Otherwise the
        // nested comparison is left to BeanUtils3.compareFields with the caller's filterForNested.
        if (this.taskToDownload != other.taskToDownload) {
            if (this.taskToDownload == null) {
                return false;
            }
            if (other.taskToDownload == null) {
                return false;
            }
            if (!BeanUtils3.compareFields(this.taskToDownload, other.taskToDownload, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final SchedulerDownloadTaskRequest other = (SchedulerDownloadTaskRequest) obj;
        if (this.taskToDownload != other.taskToDownload) {
            if (this.taskToDownload == null) {
                return false;
            }
            if (other.taskToDownload == null) {
                return false;
            }
            // Without a policy, the comparison delegates to SchedulerTask.isEqualTo, which
            // compares its four groups one at a time.
            if (!this.taskToDownload.isEqualTo((Bean) other.taskToDownload)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // A null task gives 31*1+0 = 31.
        hash = hash * 31 + (this.taskToDownload == null ? 0 : this.taskToDownload.hashCode());
        return hash;
    }

    public SchedulerDownloadTaskRequest(SchedulerDownloadTaskRequest copyFrom, final ArgumentHolder marker) {
        // Builds a new SchedulerTask instead of sharing the reference, so replacing the copy's
        // option groups leaves the source's groups in place.
        this.taskToDownload = (copyFrom.taskToDownload == null ? null : new SchedulerTask(copyFrom.taskToDownload, null));
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SchedulerDownloadTaskRequest copyFrom) {
        this.taskToDownload = (copyFrom.taskToDownload == null ? null : new SchedulerTask(copyFrom.taskToDownload, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SchedulerDownloadTaskRequest(this, null);
    }
}
