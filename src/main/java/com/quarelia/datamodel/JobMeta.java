/*
 * Bean holding a job's state and type, a refresh flag and a blocked reason, registered through
 * TypeInfo in the DataManagerApi group. New instances start in JobState.IDLE with the other fields
 * null. Both isEqualTo overloads make identical checks, so the NullResultPolicy argument changes
 * nothing here. hashCode, the copy constructor, copyFields and copy cover the same four fields and
 * copy each one by reference.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "DataManagerApi", value = "JobMeta")
@BeanOptions(emptyValues = Visibility.INCLUDE, nullValues = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class JobMeta extends ReflectiveBean {

    public JobState state;
    public JobType type;
    public Boolean refreshFromSource;
    public String blockedReason;

    public JobMeta() {
        // state is the only field with a non-null default; blockedReason keeps its Java default of
        // null.
        this.state = JobState.IDLE;
        this.type = null;
        this.refreshFromSource = null;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for other bean types, and a null obj fails with
        // NullPointerException.
        final JobMeta other = (JobMeta)obj;
        // state and type are enums (hashCode uses their ordinals), so reference comparison
        // suffices.
        if (this.state != other.state) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        // Two nulls match; a single null or differing values do not.
        if (this.refreshFromSource != other.refreshFromSource && (this.refreshFromSource == null || other.refreshFromSource == null || !this.refreshFromSource.equals(other.refreshFromSource))) {
            return false;
        }
        if (this.blockedReason != other.blockedReason && (this.blockedReason == null || other.blockedReason == null || !this.blockedReason.equals(other.blockedReason))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final JobMeta other = (JobMeta)obj;
        if (this.state != other.state) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.refreshFromSource != other.refreshFromSource && (this.refreshFromSource == null || other.refreshFromSource == null || !this.refreshFromSource.equals(other.refreshFromSource))) {
            return false;
        }
        if (this.blockedReason != other.blockedReason && (this.blockedReason == null || other.blockedReason == null || !this.blockedReason.equals(other.blockedReason))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode() {
        int ret = 1;
        // Ordinals keep the hash stable across runs. Worked example with all four fields null: 31,
        // 961, 29791, 923521.
        ret = 31 * ret + ((this.state == null) ? 0 : this.state.ordinal());
        ret = 31 * ret + ((this.type == null) ? 0 : this.type.ordinal());
        ret = 31 * ret + ((this.refreshFromSource == null) ? 0 : this.refreshFromSource.hashCode());
        ret = 31 * ret + ((this.blockedReason == null) ? 0 : this.blockedReason.hashCode());
        return ret;
    }

    /**
     * A reference copy is a full copy here, since every field is an enum, a Boolean or a String;
     * the marker is not read.
     */
    public JobMeta(final JobMeta copyFrom, final ArgumentHolder marker) {
        this.state = copyFrom.state;
        this.type = copyFrom.type;
        this.refreshFromSource = copyFrom.refreshFromSource;
        this.blockedReason = copyFrom.blockedReason;
    }

    @MethodAnnotation
    protected void copyFields(final JobMeta copyFrom) {
        this.state = copyFrom.state;
        this.type = copyFrom.type;
        this.refreshFromSource = copyFrom.refreshFromSource;
        this.blockedReason = copyFrom.blockedReason;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker is ignored by the copy constructor.
        return new JobMeta(this, null);
    }

}
